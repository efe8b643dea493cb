/*
 * Click handler for the first new-PIN page of ModifyPwdFragment. It moves focus to that page's
 * entry field and asks the input method to show the soft keyboard, so tapping anywhere in the page
 * area resumes typing.
 */
package com.zalrinor.usersetting;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

import com.melritro.msight.MainFrameActivity;

class FirstFieldClickListener2 implements OnClickListener {

	final ModifyPwdFragment owner;

	FirstFieldClickListener2(ModifyPwdFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.pwdField1.requestFocus();
		InputMethodManager imm = (InputMethodManager) MainFrameActivity.instance
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(owner.pwdField1, 0);
	}

}
