package com.zalrinor.usersetting;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

import com.melritro.msight.MainFrameActivity;

class FocusClickListener implements OnClickListener {

	final PwdCheckFragment owner;

	FocusClickListener(PwdCheckFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) MainFrameActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);

		owner.pwdInput.requestFocus();
		imm.showSoftInput(owner.pwdInput, 0);
	}

}
