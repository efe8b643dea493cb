/*
 * Caches a ChannelNodeAdapter row's views, found once when the row is inflated and then reused
 * through the view's tag.
 */
package com.zalrinor.realplay.favorites;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ChannelViewHolder {
	ImageView iconView;
	ImageView typeIcon;
	TextView nameView;
	TextView groupView;
	ImageView arrowView;
	CheckBox checkBox;
}
