/*
 * Click listener bound to one LiveViewItem; its onClick performs no action.
 */
package com.zalrinor.component;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final LiveViewItem item;
	
	ItemClickListener(LiveViewItem liveViewItem) {
		item = liveViewItem;
	}
	
	@Override
    public void onClick(View v)
    {
	}
}
