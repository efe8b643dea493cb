/*
 * Caches one row's child views in the row's tag, so getView looks them up once per inflated row
 * and reuses them on recycling.
 */
package com.jaltalin.alarm;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	
	final DeviceListAdapter adapter ;

	public ViewHolder(DeviceListAdapter l) {
		adapter = l ;
	}

	TextView nameText, detailText;
	CheckBox checkBox ;
	ImageView statusIcon ;
	ImageView indicatorView ;
	Button actionButton ;
	ImageView extraIcon ;
	
}
