/*
 * Opens NvrDeviceInfoActivity in watch mode for the tapped row's entry; it differs from the edit
 * icon's listener only in the mode flag.
 */
package com.jaltalin.nvr;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final DeviceListFragment fragment;

    DeviceItemClickListener(DeviceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.context, NvrDeviceInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(IntentExtras.extraType, DeviceMode.FLAG_WATCH_DEVICE);
        // The row position indexes the adapter's current list, which onResume refreshes.
        intent.putExtra(IntentExtras.extraModel, (Serializable) fragment.adapter.getDevices().get(position));
        fragment.context.startActivity(intent);
    }
}
