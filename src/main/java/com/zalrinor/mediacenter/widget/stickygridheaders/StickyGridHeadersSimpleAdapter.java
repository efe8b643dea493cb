package com.zalrinor.mediacenter.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Grid adapter whose items are grouped under headers: items with the same header id share one header.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
	long getHeaderId(int position);

	View getHeaderView(int position, View convertView, ViewGroup parent);
}
