/*
 * Holds one alarm row's icon, title, time and status views so getView can reuse them from the view
 * tag instead of looking them up again.
 */
package com.jaltalin.alarm;

import android.widget.ImageView;
import android.widget.TextView;

class AlarmViewHolder {
    final AlarmListAdapter adapter;
    public ImageView iconView;
    public TextView titleView;
    public TextView timeView;
    public ImageView statusView;

    AlarmViewHolder(AlarmListAdapter deviceListAdapter) {
        this.adapter = deviceListAdapter;
        this.iconView = null;
        this.titleView = null;
        this.timeView = null;
        this.statusView = null;
    }
}
