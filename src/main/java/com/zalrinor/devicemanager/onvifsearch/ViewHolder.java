/*
 * Caches one device row's name, info, icon and checkbox views so DeviceListAdapter.getView avoids
 * repeated lookups.
 */
package com.zalrinor.devicemanager.onvifsearch;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder{
    TextView nameView;
    TextView infoView;
    ImageView iconView;
    CheckBox checkBox;

    final DeviceListAdapter adapter;
    public ViewHolder(DeviceListAdapter deviceListAdapter){
    	adapter = deviceListAdapter;
    }
}
