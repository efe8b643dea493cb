/*
 * Holds a grid cell's thumbnail, check mark and play icon views, stored in the cell's tag.
 */
package com.zalrinor.mediacenter.stickyheadergridview;

import android.widget.ImageView;

public class ItemViewHolder {
	public ImageView thumbnail;
	public ImageView checkMark;
	public ImageView playIcon;
	final MediaGridAdapter adapter;
	
	public ItemViewHolder(MediaGridAdapter adapter)
	{
		this.adapter = adapter;
	}
}
