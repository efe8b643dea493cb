/*
 * Click handler for the confirmation page of ModifyPwdFragment. It focuses the second PIN field
 * and asks the input method to show the soft keyboard, so tapping anywhere in the page area
 * resumes entry.
 */
package com.zalrinor.usersetting;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

import com.melritro.msight.MainFrameActivity;

class SecondFieldClickListener2 implements OnClickListener {

	final ModifyPwdFragment owner;

	SecondFieldClickListener2(ModifyPwdFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.pwdField2.requestFocus();
		InputMethodManager imm = (InputMethodManager) MainFrameActivity.instance
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(owner.pwdField2, 0);

	}

}
