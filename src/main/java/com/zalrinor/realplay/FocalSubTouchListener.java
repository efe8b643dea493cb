package com.zalrinor.realplay;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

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
			// The stop runs on the timer thread after any running tick, and the timer is
			// cancelled before the stop so that no tick can run after it.
			final Timer timer = ctrl.moveTimer;
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					timer.purge();
					ctrl.ptzOperations.StopMovePtz(ctrl.ptzOperations.getNvrHandle(),
							ctrl.ptzOperations.getChannelHandle(),
							ctrl.ptzOperations.getChannelId());
					ctrl.ptzOperations.autoFocus(ctrl.ptzOperations.getNvrHandle(),
							ctrl.ptzOperations.getChannelHandle(),
							ctrl.ptzOperations.getChannelId());
				}
			}, 0L);
			ctrl.host.pendingIndex = 0;
		}

		// Returning false leaves the touch to the view.
		return false;

	}

}
