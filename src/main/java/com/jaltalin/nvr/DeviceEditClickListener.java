/*
 * Opens NvrDeviceInfoActivity in edit mode for the device at the position captured when the row
 * was bound, passing the entry as a Serializable extra.
 */
package com.jaltalin.nvr;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class DeviceEditClickListener implements View.OnClickListener {
    final DeviceAdapter adapter;
    private final int position;

    DeviceEditClickListener(DeviceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, NvrDeviceInfoActivity.class);
        // The adapter may hold a non-activity context, which needs a new task to start a screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(IntentExtras.extraType, DeviceMode.FLAG_EDIT_DEVICE);
        // The entry must be Serializable at runtime or this cast throws.
        intent.putExtra(IntentExtras.extraModel, (Serializable) adapter.devices.get(position));
        adapter.context.startActivity(intent);
    }
}
