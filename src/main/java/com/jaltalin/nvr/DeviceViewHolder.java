/*
 * Keeps a device row's name and icon views so getView can fetch them from the tag on reuse.
 */
package com.jaltalin.nvr;

import android.widget.ImageView;
import android.widget.TextView;

class DeviceViewHolder {
    final DeviceAdapter owner;
    public TextView nameView;
    public ImageView iconView;

    DeviceViewHolder(DeviceAdapter deviceAdapter) {
        this.owner = deviceAdapter;
        this.nameView = null;
        this.iconView = null;
    }
}
