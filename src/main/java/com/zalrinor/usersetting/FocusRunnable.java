/*
 * Runnable that focuses the given PIN field and opens the soft keyboard for it; PwdCheckFragment
 * posts it 200 ms after inflating its view.
 */
package com.zalrinor.usersetting;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class FocusRunnable implements Runnable {

	final EditText pwdInput;

	FocusRunnable(EditText pwdInput) {
		this.pwdInput = pwdInput;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) pwdInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		pwdInput.requestFocus();
		imm.showSoftInput(pwdInput, 0);
	}
}
