/*
 * Timer task that posts message 256 with arg1 1 from the timer thread, so FocusHandler focuses the
 * first new-PIN field on the UI thread.
 */
package com.zalrinor.usersetting;

import android.os.Message;

import java.util.TimerTask;

class ShowFirstFieldTask extends TimerTask {

	final ModifyPwdFragment owner;

	ShowFirstFieldTask(ModifyPwdFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Message message = owner.focusHandler.obtainMessage(256);
		message.arg1 = 1;
		owner.focusHandler.sendMessage(message);
	}

}
