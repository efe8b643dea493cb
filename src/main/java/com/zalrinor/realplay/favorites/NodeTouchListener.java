/*
 * Passes each touch on a favorites row to the adapter's shared gesture detector, after recording
 * which row and which delete button the gesture belongs to.
 */
package com.zalrinor.realplay.favorites;

import android.view.MotionEvent;
import android.view.View;

class NodeTouchListener  implements View.OnTouchListener {
	final ChannelSwipeAdapter adapter;
	
	private final int position;
	
	NodeTouchListener(ChannelSwipeAdapter adapterIn, int positionIn) {
		adapter = adapterIn;
		position = positionIn;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		SwipeViewHolder holder = (SwipeViewHolder)view.getTag();
		// A new touch hides the button revealed earlier and clears swiped, so at most one row
		// shows its button.
		if(event.getAction() == MotionEvent.ACTION_DOWN) { 
			if(adapter.activeButton != null) {
				adapter.activeButton.setVisibility(View.GONE);
				adapter.swiped = false;
			}
			adapter.swipedPosition = position;
		}
		adapter.activeButton = holder.swipeButton;
		
		return adapter.gestureDetector.onTouchEvent(event);
	}
}
