package com.zalrinor.realplay.favorites;

import android.view.View;

import com.zalrinor.channelmanager.ChannelItem;

/**
 * Toggles one node, then updates the select-all button and the "(checked/total)" title.
 */
class NodeCheckListener implements View.OnClickListener {
	final ChannelSwipeAdapter adapter;
	private final ChannelItem node;
	NodeCheckListener(ChannelSwipeAdapter adapterIn, ChannelItem nodeIn) {
		adapter = adapterIn;
		node = nodeIn;
	}
	
	@Override
	public void onClick(View view) {
		node.setChecked(!node.isChecked());
		if(!node.isChecked()) {
			// Three backgrounds cover none, some and all checked.
			if (adapter.countChecked() <= 0) {
				adapter.listener.setSelectButtonBackground(2130837926);
			} else {
				adapter.listener.setSelectButtonBackground(2130837921);
			}
		} else {
			if (adapter.countChecked() >= adapter.getCount()) {
				adapter.listener.setSelectButtonBackground(2130837911);
			} else {
				adapter.listener.setSelectButtonBackground(2130837921);
			}
		}
		
		adapter.listener.setActivityTitle(((Object) adapter.listener.getText(2131492908)) + 
				"(" + adapter.countChecked() + "/" + adapter.getCount() + ")");
		
		// Any check change also clears the swipe target before the list is redrawn.
		adapter.swipedPosition = -1;
		adapter.notifyDataSetChanged();
	}
}
