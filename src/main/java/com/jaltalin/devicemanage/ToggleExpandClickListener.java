/*
 * Expands or collapses the P2P connect-options row of DeviceEditFragment on each click of the
 * arrow icon. The row's icon is shown or hidden along with it, and the arrow points up when the
 * row is open and down when it is closed.
 */
package com.jaltalin.devicemanage;

import android.view.View;

import com.melritro.msight.R;

class ToggleExpandClickListener implements View.OnClickListener {
    final DeviceEditFragment fragment;

    ToggleExpandClickListener(DeviceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // INVISIBLE counts the same as GONE, so a row hidden either way opens on the next click.
        if (fragment.p2pOptionsRow.getVisibility() == View.GONE
                || fragment.p2pOptionsRow.getVisibility() == View.INVISIBLE) {
            fragment.p2pOptionsRow.setVisibility(View.VISIBLE);
            fragment.p2pOptionsIcon.setVisibility(View.VISIBLE);
            fragment.expandIcon.setImageResource(R.drawable.ic_arrow_up_dark);
        } else if (fragment.p2pOptionsRow.getVisibility() == View.VISIBLE) {
            fragment.p2pOptionsRow.setVisibility(View.GONE);
            fragment.p2pOptionsIcon.setVisibility(View.GONE);
            fragment.expandIcon.setImageResource(R.drawable.ic_arrow_down_dark);
        }
    }
}
