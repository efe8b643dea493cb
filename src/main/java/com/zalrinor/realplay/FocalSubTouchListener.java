package com.zalrinor.realplay;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

/**
 * While the button is held, focal-length decrease is repeated. On release, the motion stops and
 * autofocus runs.
 */
class FocalSubTouchListener implements View.OnTouchListener {

	final NVRPtzCtrl ctrl;

	FocalSubTouchListener(NVRPtzCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Each press creates a new moveTimer. The timer is ticked every 50 ms, and each run
			// sleeps 200 ms.
			ctrl.moveTimer = new Timer();
			ctrl.moveTimer.schedule(new FocalSubTask(this), 0L, 50L);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			// The timer is cancelled before the stop so that no tick can run after it.
			ctrl.moveTimer.cancel();
			ctrl.moveTimer.purge();
			ctrl.ptzOperations.StopMovePtz(ctrl.ptzOperations.getNvrHandle(),
					ctrl.ptzOperations.getChannelHandle(),
					ctrl.ptzOperations.getChannelId());
			ctrl.ptzOperations.autoFocus(ctrl.ptzOperations.getNvrHandle(),
					ctrl.ptzOperations.getChannelHandle(),
					ctrl.ptzOperations.getChannelId());
			ctrl.host.pendingIndex = 0;
		}

		// Returning false leaves the touch to the view.
		return false;

	}

}
