/*
 * Lists stored NVR device entries by name. Each row's icon opens the edit screen for its entry
 * through DeviceEditClickListener, while taps on the row itself go to the list's item listener.
 */
package com.jaltalin.nvr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melritro.msight.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceAdapter extends BaseAdapter {
    Context context = null;
    /**
     * Null until setDevices is first called; getCount copes with that, but getItem and getView do
     * not.
     */
    List<DeviceEntry> devices = null;

    public DeviceAdapter(Context context) {
        this.context = context;
    }

    public List<DeviceEntry> getDevices() {
        return devices;
    }

    /**
     * A null list is replaced by an empty one so the adapter reports zero rows.
     */
    public void setDevices(List<DeviceEntry> devices) {
        this.devices = devices;
        if (this.devices == null) {
            this.devices = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DeviceViewHolder holder;

        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.list_item_nvr_device, null);

            holder = new DeviceViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.deviceName);
            holder.iconView = (ImageView) convertView.findViewById(R.id.nvrDevice);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }

        holder.nameView.setText(devices.get(position).deviceName);
        // A fresh listener is attached on every bind because a recycled row may now show a
        // different position.
        holder.iconView.setOnClickListener(new DeviceEditClickListener(this, position));

        return convertView;
    }
}
