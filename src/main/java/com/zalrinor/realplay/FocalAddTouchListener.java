/*
 * Drives a press-and-hold control. On press it puts a new Timer in ctrl.scanTimer that runs
 * FocalAddTask at once and then every 50 ms. On release, cancel or an outside touch it queues a
 * one-shot task on that same timer, which cancels it and sends StopMovePtz and then autoFocus.
 */
package com.zalrinor.realplay;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

class FocalAddTouchListener implements View.OnTouchListener {

	final NVRPtzCtrl ctrl;

	FocalAddTouchListener(NVRPtzCtrl ctrl) {
		this.ctrl = ctrl;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			ctrl.scanTimer = new Timer();
			ctrl.scanTimer.schedule(new FocalAddTask(this), 0L, 50L);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			// Cancel and stop run on the timer thread after any running tick, so no tick can send
			// a new move after the stop.
			final Timer timer = ctrl.scanTimer;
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
			// Reset right away on the UI thread, without waiting for the queued stop task to run.
			ctrl.host.pendingIndex = 0;
		}
		// Returning false leaves the event unconsumed, so the view's own touch and click handling
		// still runs.
		return false;
	}

}
