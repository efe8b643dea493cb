/*
 * Records the row a touch began on and its action button, hiding any button shown before, then
 * passes the event to the adapter's shared GestureDetector, whose tap and long-press callbacks act
 * on that row.
 */
package com.jaltalin.alarm;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {

	final DeviceListAdapter adapter ;
    private final int position;

    ItemTouchListener( DeviceListAdapter l, int position ) {
    	this.adapter = l ;
        this.position = position ;
    }

	@Override
	public boolean onTouch( View v, MotionEvent event ) {
		ViewHolder holder = (ViewHolder)v.getTag() ;
		if( event.getAction() == MotionEvent.ACTION_DOWN ) {
			// Only one action button is shown at a time, so hide the previous one
			if( adapter.activeButton != null ) {
				adapter.activeButton.setVisibility( View.GONE );
				adapter.buttonShown = false ;
			}

			adapter.selectedPosition = position ;
		}
		// Set on every event, not only on ACTION_DOWN, so the button always belongs to the row
		// being touched.
		adapter.activeButton = holder.actionButton;
		return adapter.gestureDetector.onTouchEvent(event) ;
	}

}
