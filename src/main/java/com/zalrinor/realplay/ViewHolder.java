/*
 * Caches the six child views of one tree row, stored as the row's tag.
 */
package com.zalrinor.realplay;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	ImageView statusIcon;
	ImageView typeIcon;
	TextView nameText;
	TextView detailText;
	ImageView arrowIcon;
	CheckBox checkBox;
}
