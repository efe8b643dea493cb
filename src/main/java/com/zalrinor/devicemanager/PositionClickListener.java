/*
 * Handles a root row's checkbox click by position. It toggles the check on that row's node and its
 * descendants, clears the selection and redraws the list.
 */
package com.zalrinor.devicemanager;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
	private final int position;

    final DeviceTreeAdapter adapter;

    PositionClickListener(DeviceTreeAdapter adapter, int position) {
    	this.adapter = adapter;
        this.position = position;
    }

    @Override
	public void onClick(View v) {
        adapter.toggleCheckAt(position);
        adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();
    }
}
