package com.zalrinor.userguide;

import android.os.Handler;
import android.os.Message;

/**
 * <code>WelcomeHandler</code> is message handler of welcome process,
 * such as to show main view, to load MainFrameActivity and so on.
 *
 */
class WelcomeHandler extends Handler {

	// the reference of out class <code>WelcomeActivity</code>
	final WelcomeActivity welcomeActivity;

	WelcomeHandler(WelcomeActivity activity) {
		welcomeActivity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		// Message codes 8192 and 8193 must match whatever posts to this handler.
		switch (message.what) {
			case 8192:
				welcomeActivity.continueStartup();
				break;
			case 8193:
				welcomeActivity.showMainView();
				break;
			default:
				break;
		}
	}
}
