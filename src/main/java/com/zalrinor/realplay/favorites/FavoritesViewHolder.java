/*
 * Caches a FavoritesAdapter row's views, found once at inflation and reused through the view's
 * tag.
 */
package com.zalrinor.realplay.favorites;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class FavoritesViewHolder {
	final FavoritesAdapter adapter;
	
	FavoritesViewHolder(FavoritesAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView iconView;
	TextView nameView;
	Button playButton;
}
