/*
 * Item click handler for DeviceListFragment. It records the tapped position in the fragment's
 * adapter, then reads the selected option back and passes it to the main activity's
 * backToDeviceEdit, so the index must be set first.
 */
package com.jaltalin.devicemanage;

import android.view.View;
import android.widget.AdapterView;

import com.melritro.msight.MainFrameActivity;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final DeviceListFragment fragment;

    ListItemClickListener(DeviceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        fragment.adapter.setSelectedIndex(position);
        MainFrameActivity.instance.backToDeviceEdit(fragment.adapter.getSelectedOption());
    }
}
