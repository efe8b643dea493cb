/*
 * Main-thread handler for ModifyPwdFragment that focuses a PIN field and shows the keyboard when
 * it receives message 256. arg1 picks the field (1, 2 or 3), and other values do nothing.
 */
package com.zalrinor.usersetting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.melritro.msight.MainFrameActivity;

class FocusHandler extends Handler {

	final ModifyPwdFragment owner;

	FocusHandler(ModifyPwdFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// The timer tasks post here because they run on a Timer thread, and the fields may only be
		// touched on the UI thread that created this handler.
		switch (msg.what) {
		case 256:
			InputMethodManager imm = (InputMethodManager) MainFrameActivity.instance
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			switch (msg.arg1) {
			case 1:
				owner.pwdField1.requestFocus();
				imm.showSoftInput(owner.pwdField1, 0);
				break;
			case 2:
				owner.pwdField2.requestFocus();
				imm.showSoftInput(owner.pwdField2, 0);
				break;
			case 3:
				owner.pwdField3.requestFocus();
				imm.showSoftInput(owner.pwdField3, 0);
				break;
			}
			break;
		}
	}
}
