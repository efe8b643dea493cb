/*
 * Handles a click on a device row's checkbox: a repeater row snaps the box back to the device's
 * stored flag, while any other row flips the device's checked flag and passes
 * adapter.getSelectionState() to the SearchActivity's updateSelectAll.
 */
package com.zalrinor.devicemanager.onvifsearch;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {

    private final OnvifDevice item;
    final DeviceListAdapter adapter;

    CheckBoxClickListener(DeviceListAdapter deviceListAdapter, OnvifDevice onvifdevice) {
    	adapter = deviceListAdapter;
        item = onvifdevice;
    }

    @Override
	public void onClick(View v) {        
        if(item.getType() == OnvifDevice.REPEATER) {
            ((CheckBox)v).setChecked(item.isChecked());
            return;
        }
        else {
            item.setChecked(!item.isChecked());
            ((SearchActivity)adapter.context).updateSelectAll(adapter.getSelectionState());
            return;
        }
    }

}
