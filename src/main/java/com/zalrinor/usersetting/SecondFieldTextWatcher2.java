/*
 * Handles the confirmation page of the change-PIN flow. Each edit updates the four secondDot
 * images, and on the fourth digit the entry is compared with firstPwd from the first page. A match
 * writes it to pwd_protected, clears isRightPwd, hides the keyboard and returns to
 * PwdSettingsFragment with a success message. A mismatch slides back to the first page, clears it
 * and asks again.
 */
package com.zalrinor.usersetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;
import com.melritro.msight.R;

class SecondFieldTextWatcher2 implements TextWatcher {

	final ModifyPwdFragment owner;

	SecondFieldTextWatcher2(ModifyPwdFragment owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// One insertion at start fills that dot, so the first digit (start 0) fills secondDot1;
		// other changes reset it.
		if (count == 1) {
			switch (start) {
			case 0:
				owner.secondDot1.setImageResource(R.drawable.discher);
				break;
			case 1:
				owner.secondDot2.setImageResource(R.drawable.discher);
				break;
			case 2:
				owner.secondDot3.setImageResource(R.drawable.discher);
				break;
			case 3:
				owner.secondDot4.setImageResource(R.drawable.discher);
				break;
			}
		} else {
			switch (start) {
			case 0:
				// start 0 with before 4 is a whole four-digit replacement, which leaves secondDot1
				// unchanged.
				if (before != 4) {
					owner.secondDot1.setImageResource(R.drawable.charm);
				}
				break;
			case 1:
				owner.secondDot2.setImageResource(R.drawable.charm);
				break;
			case 2:
				owner.secondDot3.setImageResource(R.drawable.charm);
				break;
			case 3:
				owner.secondDot4.setImageResource(R.drawable.charm);
				break;
			}
		}

		if (start == 3) {
			owner.secondPwd = owner.pwdField2.getText().toString();

			// firstPwd is set by FirstFieldTextWatcher2 just before the switcher moves to this
			// page.
			if (owner.firstPwd.equals(owner.secondPwd)) {
				// Save pwd
				SharedPreferences sharedPreferences = MainFrameActivity.instance
						.getSharedPreferences("mydata", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("pwd_protected", owner.secondPwd);
				// false makes the next ModifyPwdFragment open on the old-PIN page again.
				editor.putBoolean("isRightPwd", false);
				editor.commit();

				// Hide keyboard
				InputMethodManager imm = (InputMethodManager) MainFrameActivity.instance
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

				// Go to fragment
				MainFrameActivity.instance.showPage(Page.PASSWORD_PROTECTED);
				// The page is set first and the fragment swapped after it, the same order the
				// click listeners use.
				owner.switchFragment(new PwdSettingsFragment());
				//notify user
				MainFrameActivity.instance.showMessage(owner.getResources().getText(R.string.password_modified_successfully).toString());
				
			} else {
				// Modify view,retype
				owner.pwdSwitcher.setInAnimation(MainFrameActivity.instance,
						R.anim.anim_slide_in_left);
				// Returns to the first page. Only pwdField1 is cleared here; pwdField2 keeps its
				// digits until FirstFieldTextWatcher2 clears it on the next pass.
				owner.pwdSwitcher.showPrevious();
				owner.pwdField1.setText("");
				owner.firstDot1.setImageResource(R.drawable.charm);
				owner.firstDot2.setImageResource(R.drawable.charm);
				owner.firstDot3.setImageResource(R.drawable.charm);
				owner.firstDot4.setImageResource(R.drawable.charm);
				MainFrameActivity.instance.showMessage(owner.getResources().getText(R.string.error_change_password).toString());
				// Open password keyboard
				owner.pwdField1.requestFocus();
				InputMethodManager imm = (InputMethodManager) MainFrameActivity.instance
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(owner.pwdField1, 0);
			}

		}

	}

}
