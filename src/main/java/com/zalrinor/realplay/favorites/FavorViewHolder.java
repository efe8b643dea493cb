package com.zalrinor.realplay.favorites;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches row views so recycled rows skip findViewById.
 */
public class FavorViewHolder {
	ImageView iconView;// Device icon
	ImageView statusIcon;// Device Status
	TextView nameText;// Device Name
	TextView ipText;// Device IP
	ImageView arrowIcon;// Arrow icon
	CheckBox checkBox;// Check box
}
