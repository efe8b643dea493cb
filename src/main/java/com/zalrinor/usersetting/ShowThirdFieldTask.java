/*
 * Timer task that posts message 256 with arg1 3, so FocusHandler focuses the old-PIN field and
 * opens the keyboard on the UI thread.
 */
package com.zalrinor.usersetting;

import android.os.Message;

import java.util.TimerTask;

class ShowThirdFieldTask extends TimerTask {

	final ModifyPwdFragment owner;

	ShowThirdFieldTask(ModifyPwdFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Message message = owner.focusHandler.obtainMessage(256);
		message.arg1 = 3;
		owner.focusHandler.sendMessage(message);
	}

}
