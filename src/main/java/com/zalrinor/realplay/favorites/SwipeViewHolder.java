/*
 * Caches a ChannelSwipeAdapter row's name, checkbox and delete button, found once at inflation and
 * reused through the tag.
 */
package com.zalrinor.realplay.favorites;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

class SwipeViewHolder {
	final ChannelSwipeAdapter adapter;

	SwipeViewHolder(ChannelSwipeAdapter adapter) {
		this.adapter = adapter;
	}

	TextView nameView;
	CheckBox checkBox;
	Button swipeButton;
}
