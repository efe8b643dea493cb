/*
 * Turns a list of AlarmInfo records into alarm rows for a list view. Each row shows the record's
 * IP address as its title and fades the message icon when the port is 0. Its caption is Motion
 * plus a suffix chosen from the alarm status and interval. Inflated rows are reused through an
 * AlarmViewHolder kept in the view tag, and list changes go through setItems or replaceItems so
 * the list view redraws.
 */
package com.jaltalin.alarm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;

import java.util.ArrayList;

public class AlarmListAdapter extends BaseAdapter {
    /**
     * Used only to get the layout inflater in getView; caption strings come from the main
     * activity's resources instead.
     */
    private Context context = null;
    /**
     * Raw list of AlarmInfo; getCount and getItem treat null as empty, but getView reads it
     * without that check, so rows are drawn only once a list is set.
     */
    private ArrayList items = null;

    public AlarmListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Reads strings through the static main activity instance, so that activity must exist
     * whenever rows are drawn.
     */
    public String getStringById(int id) {
        return MainFrameActivity.instance.getResources().getString(id);
    }

    public ArrayList getItems() {
        return items;
    }

    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Clears the current list before swapping in the new one, so a list must already have been set
     * through setItems.
     */
    public void replaceItems(ArrayList items) {
        this.items.clear();
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlarmViewHolder holder;
        // Each element must be an AlarmInfo or this cast throws.
        AlarmInfo userItem = (AlarmInfo) items.get(position);

        // A null convertView means a fresh row: inflate it, look up its views once and keep them
        // in the tag; recycled rows go straight to the tag.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.list_item_alarm_message, null);

            holder = new AlarmViewHolder(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.messageIcon);
            holder.titleView = (TextView) convertView.findViewById(R.id.messageTitle);
            holder.timeView = (TextView) convertView.findViewById(R.id.messageTime);
            holder.statusView = (ImageView) convertView.findViewById(R.id.deviceStatus);

            // The icon image is set once per inflated row; only its alpha changes on later
            // rebinding.
            holder.iconView.setImageResource(R.drawable.message);
            convertView.setTag(holder);
        } else {
            holder = (AlarmViewHolder) convertView.getTag();
        }
        holder.titleView.setText(userItem.getIpAddress());
        // Port 0 draws the icon at alpha 128 of 255, about half opacity; any other port restores
        // full opacity, which recycled rows need because they may still carry the faded value.
        if (userItem.getPort() == 0) {
            holder.iconView.setAlpha(128);
        } else {
            holder.iconView.setAlpha(0xFF);
        }
        // A status of 0 shows Motion with Closed. Otherwise the suffix is picked by
        // getAlarmInterval, matched against the same second values as the settings screen.
        if (userItem.getAlarmStatus() == 0) {
            holder.timeView.setText(getStringById(R.string.Motion) + getStringById(R.string.Closed));
        } else {
            switch (userItem.getAlarmInterval()) {
                case 30:
                    holder.timeView.setText(getStringById(R.string.Motion) + getStringById(R.string.seconds_30));
                    break;
                case 60:
                    holder.timeView.setText(getStringById(R.string.Motion) + getStringById(R.string.min_1));
                    break;
                case 300:
                    holder.timeView.setText(getStringById(R.string.Motion) + getStringById(R.string.mins_5));
                    break;
                case 600:
                    holder.timeView.setText(getStringById(R.string.Motion) + getStringById(R.string.mins_10));
                    break;
                case 1800:
                    holder.timeView.setText(getStringById(R.string.Motion) + getStringById(R.string.mins_30));
                    break;
                case 3600:
                    holder.timeView.setText(getStringById(R.string.Motion) + getStringById(R.string.hour_1));
                    break;
                case 7200:
                    holder.timeView.setText(getStringById(R.string.Motion) + getStringById(R.string.hours_2));
                    break;
            }
        }
        return convertView;
    }
}
