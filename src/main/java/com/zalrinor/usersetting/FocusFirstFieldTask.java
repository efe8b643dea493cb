/*
 * Timer task that sends the fragment's handler a message with what 0x100 and arg1 1, which
 * SoftInputHandler maps to focusing passwordEdit on the handler's thread instead of the Timer
 * thread.
 */
package com.zalrinor.usersetting;

import android.os.Message;

import java.util.TimerTask;

class FocusFirstFieldTask extends TimerTask{
	final PasswordSettingFragment activity;
	FocusFirstFieldTask(PasswordSettingFragment activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Message msg = activity.handler.obtainMessage(0x100);
		msg.arg1 = 1;
		activity.handler.sendMessage(msg);
	}
}
