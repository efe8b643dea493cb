/*
 * Handles a click on a group row's checkbox: flips that row's node and all its descendants, clears
 * the selection, then reloads the alarm list for the new set of checked devices.
 */
package com.jaltalin.alarm;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	
	final DeviceListAdapter adapter ;
    private final int position;

    ItemClickListener( DeviceListAdapter l, int position ) {
    	this.adapter = l ;
        this.position = position;
    }

	@Override
	public void onClick(View v) {
        adapter.toggleNode( position );
        adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();
        adapter.fragment.loadAlarmIds();
        adapter.fragment.messageAdapter.notifyDataSetChanged();
	}

}
