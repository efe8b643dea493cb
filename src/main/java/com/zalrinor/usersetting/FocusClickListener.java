/*
 * Click handler that focuses the given PIN field and shows the soft keyboard, taking the input
 * method service from the field's own context.
 */
package com.zalrinor.usersetting;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class FocusClickListener implements OnClickListener {

	final EditText pwdInput;

	FocusClickListener(EditText pwdInput) {
		this.pwdInput = pwdInput;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) pwdInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		pwdInput.requestFocus();
		imm.showSoftInput(pwdInput, 0);
	}

}
