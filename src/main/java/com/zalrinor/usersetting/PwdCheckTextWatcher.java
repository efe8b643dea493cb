/*
 * Checks a typed PIN against the stored one. Each edit updates the owner's four dots, and on the
 * fourth digit the text is compared with the pwd_protected preference. A match clears ischeckpw,
 * hides the keyboard and restores the activity's root page and saved fragment. A mismatch clears
 * the field and dots and shows an error.
 */
package com.zalrinor.usersetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;

class PwdCheckTextWatcher implements TextWatcher {

	final PwdCheckFragment owner;

	PwdCheckTextWatcher(PwdCheckFragment owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.i("before=" + before + ",count=" + count + ",start=" + start, "if the number is change");
		// One inserted character at index start fills that dot, so the second digit (start 1)
		// fills dot2; deletions reset the dot at start instead.
		if (count == 1) {
			switch (start) {
			case 0:
				owner.dot1.setImageResource(R.drawable.discher);
				break;
			case 1:
				owner.dot2.setImageResource(R.drawable.discher);
				break;
			case 2:
				owner.dot3.setImageResource(R.drawable.discher);
				break;
			case 3:
				owner.dot4.setImageResource(R.drawable.discher);
				break;
			}
		} else {
			switch (start) {
			case 0:
				// start 0 with before 4 means all four digits were replaced at once, as the
				// setText("") below does; the dots are reset explicitly there.
				if (before != 4) {
					owner.dot1.setImageResource(R.drawable.charm);
				}
				break;
			case 1:
				owner.dot2.setImageResource(R.drawable.charm);
				break;
			case 2:
				owner.dot3.setImageResource(R.drawable.charm);
				break;
			case 3:
				owner.dot4.setImageResource(R.drawable.charm);
				break;
			}
		}

		// Index 3 is the fourth position, so the check runs once four digits are present.
		if (start == 3) {
			Log.i("PwdCheck", "<<<<<<<<<<<<<<<<<<<<<>>>>>>>>>>>>");
			owner.enteredPwd = owner.pwdInput.getText().toString();

			SharedPreferences sharedPreferences = MainFrameActivity.instance.getSharedPreferences("mydata", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();

			if (owner.enteredPwd.equals(sharedPreferences.getString("pwd_protected", ""))) {
				editor.putBoolean("ischeckpw", false);
				// commit writes synchronously, so the cleared flag is stored before the fragment
				// switch below.
				editor.commit();

				InputMethodManager imm = (InputMethodManager) MainFrameActivity.instance
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard that FocusRunnable opened.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

				MainFrameActivity.instance.setSlidingTouchMode(2);
				MainFrameActivity.instance.showPage(MainFrameActivity.instance.getRootPage());
				Log.i("+=" + MainFrameActivity.instance.getRootPage(), "in the pwd input fragment!!!!!!!!!!!!!!!");
				owner.switchFragment(MainFrameActivity.instance.getSavedFragment());
			} else {
				owner.pwdInput.setText("");
				owner.dot1.setImageResource(R.drawable.charm);
				owner.dot2.setImageResource(R.drawable.charm);
				owner.dot3.setImageResource(R.drawable.charm);
				owner.dot4.setImageResource(R.drawable.charm);
				MainFrameActivity.instance.showMessage(owner.getResources().getText(R.string.wrong_password).toString());
			}
		}
	}
}
