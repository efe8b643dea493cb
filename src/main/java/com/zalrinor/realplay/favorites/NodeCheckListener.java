/*
 * Toggles a node's check state when its checkbox is clicked. It then sets the select button
 * background and the title from the new checked count, and redraws the list.
 */
package com.zalrinor.realplay.favorites;

import android.view.View;

import com.melritro.msight.R;
import com.zalrinor.channelmanager.ChannelItem;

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
			// None checked, some checked or all checked picks the background. E.g. with 5 rows,
			// checking the fifth gives 5 >= 5, so the all-selected look.
			if (adapter.countChecked() <= 0) {
				adapter.listener.setSelectButtonBackground(R.drawable.media_noselected_selector);
			} else {
				adapter.listener.setSelectButtonBackground(R.drawable.media_halfselected_selector);
			}
		} else {
			if (adapter.countChecked() >= adapter.getCount()) {
				adapter.listener.setSelectButtonBackground(R.drawable.media_allselected_selector);
			} else {
				adapter.listener.setSelectButtonBackground(R.drawable.media_halfselected_selector);
			}
		}
		
		adapter.listener.setActivityTitle(((Object) adapter.listener.getText(R.string.avt_title11)) + 
				"(" + adapter.countChecked() + "/" + adapter.getCount() + ")");
		
		// Clearing swipedPosition before the refresh makes getView hide any revealed delete
		// button.
		adapter.swipedPosition = -1;
		adapter.notifyDataSetChanged();
	}
}
