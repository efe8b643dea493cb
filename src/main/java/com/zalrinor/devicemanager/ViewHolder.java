/*
 * Caches the child views of one device-tree row, so DeviceTreeAdapter can rebind a recycled row
 * without looking its views up again. ItemTouchListener reads its delete button and arrow to
 * target the touched row.
 */
package com.zalrinor.devicemanager;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrinor.component.ScrollingTextView;

public class ViewHolder {
	TextView titleView;
	ScrollingTextView subtitleView;
	ImageView typeIcon;
	CheckBox checkBox;
	ImageView statusIcon;
	Button deleteButton;
	ImageView arrowIcon;
	
    final DeviceTreeAdapter adapter;
    
    public ViewHolder(DeviceTreeAdapter adapter) {
    	super();
    	this.adapter = adapter;
    }
}
