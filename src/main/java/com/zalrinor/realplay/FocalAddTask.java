/*
 * Timer task that sends one addFocalLen step per tick, reading the NVR handle, channel handle,
 * channel id and PTZ state afresh from the parent listener's controller.
 */
package com.zalrinor.realplay;

import java.util.TimerTask;

class FocalAddTask extends TimerTask {

	final FocalAddTouchListener parent;

	FocalAddTask(FocalAddTouchListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		try {
			this.parent.ctrl.ptzOperations.addFocalLen(
					this.parent.ctrl.ptzOperations.getNvrHandle(),
					this.parent.ctrl.ptzOperations.getChannelHandle(),
					this.parent.ctrl.ptzOperations.getChannelId(),
					this.parent.ctrl.ptzOperations.getPtzState());
			// Timer runs its tasks on one thread, so this sleep, not the 50 ms period, keeps sends
			// at least 200 ms apart.
			Thread.sleep(200L);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}
}
