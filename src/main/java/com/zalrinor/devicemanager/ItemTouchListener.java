/*
 * Forwards each touch on a tree row to the adapter's gesture detector after recording the row. On
 * touch down it hides any delete button that is still revealed and stores this row's position. On
 * every event it points the adapter's delete button and arrow fields at this row's widgets, so the
 * gesture callbacks act on the touched row.
 */
package com.zalrinor.devicemanager;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {
	private final int position;
    final DeviceTreeAdapter adapter;
    
    ItemTouchListener(DeviceTreeAdapter adapter, int position) {
    	this.adapter = adapter;
        this.position = position;
    }

    @Override
	public boolean onTouch(View view, MotionEvent event) {
		ViewHolder holder = (ViewHolder) view.getTag();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// hide a delete button still shown on another row
			if (adapter.deleteButton != null) {
				adapter.deleteButton.setVisibility(View.GONE);
				if (adapter.arrowIcon != null) {
					adapter.arrowIcon.setVisibility(View.VISIBLE);
				}
				adapter.deleteShown = false;
			} 

			adapter.selectedPosition = position;
		}
		adapter.deleteButton = holder.deleteButton;
		adapter.arrowIcon = holder.arrowIcon;
		return adapter.ges_detect.onTouchEvent(event);
	}
}
