/*
 * Press-and-hold control: on press it stores a new Timer in ctrl.zoomTimer that repeats
 * FocusSubTask every 50 ms, and on release, cancel or an outside touch it stops the timer and
 * sends StopMovePtz.
 */
package com.zalrinor.realplay;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

class FocusSubTouchListener implements View.OnTouchListener {

	final NVRPtzCtrl ctrl;

	FocusSubTouchListener(NVRPtzCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			ctrl.zoomTimer = new Timer();
			ctrl.zoomTimer.schedule(new FocusSubTask(this), 0L, 50L);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			// Cancelled directly on the UI thread, with no autoFocus sent after the stop.
			ctrl.zoomTimer.cancel();
			ctrl.zoomTimer.purge();
			ctrl.ptzOperations.StopMovePtz(ctrl.ptzOperations.getNvrHandle(),
					ctrl.ptzOperations.getChannelHandle(),
					ctrl.ptzOperations.getChannelId());
			ctrl.host.pendingIndex = 0;
		}
		return false;

	}

}
