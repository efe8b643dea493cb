/*
 * On a tap of a revealed delete button, asks the fragment to confirm deleting the row in
 * swipedPosition, then hides the button.
 */
package com.zalrinor.realplay.favorites;

import android.view.View;

class SwipeDeleteListener implements View.OnClickListener{
	final ChannelSwipeAdapter adapter;

	SwipeDeleteListener(ChannelSwipeAdapter adapterIn) {
		adapter = adapterIn;
	}			
		
	@Override
	public void onClick(View v) {							
		adapter.listener.confirmDeleteItem(adapter.swipedPosition);
		adapter.activeButton.setVisibility(View.GONE);
	}
}
