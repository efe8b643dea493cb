/*
 * Timer task that sends the fragment's handler a message with what 0x100 and arg1 3, which
 * SoftInputHandler maps to focusing protectedPasswordEdit on the handler's thread instead of the
 * Timer thread.
 */
package com.zalrinor.usersetting;

import android.os.Message;

import java.util.TimerTask;

class FocusThirdFieldTask extends TimerTask{
	final PasswordSettingFragment activity;
	FocusThirdFieldTask(PasswordSettingFragment activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Message msg = activity.handler.obtainMessage(0x100);
		msg.arg1 = 3;
		activity.handler.sendMessage(msg);
	}
}
