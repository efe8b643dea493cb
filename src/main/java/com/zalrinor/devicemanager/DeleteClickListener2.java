/*
 * Handles a tap on the swipe-revealed delete button: it asks the owner to confirm deleting the
 * selected row, then hides the button and shows the arrow again.
 */
package com.zalrinor.devicemanager;

import android.util.Log;
import android.view.View;

class DeleteClickListener2
	implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if(adapter.debug){
			Log.d(adapter.logTag, "click del button");
		}
		// selectedPosition is the visible row recorded on touch down by ItemTouchListener.
		adapter.owner.confirmDeleteDevice(adapter.selectedPosition);
		adapter.deleteButton.setVisibility(View.GONE);
		adapter.arrowIcon.setVisibility(View.VISIBLE);
	}
	
    final DeviceTreeAdapter adapter;
    
    DeleteClickListener2(DeviceTreeAdapter adapter) {
    	super();
    	this.adapter = adapter;
    }
}
