/*
 * Mirrors typing in the first new-PIN field onto four dot images. When the fourth digit arrives,
 * it keeps the entry in the owner's firstPwd, clears both fields and slides the switcher to the
 * confirmation page with the keyboard open there.
 */
package com.zalrinor.usersetting;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;

class FirstFieldTextWatcher2 implements TextWatcher {

	final ModifyPwdFragment owner;

	FirstFieldTextWatcher2(ModifyPwdFragment owner) {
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
		// count 1 means one character was inserted at index start, so the dot at that position
		// gets the filled image; typing the third digit gives start 2 and fills firstDot3.
		if (count == 1) {
			switch (start) {
			case 0:
				owner.firstDot1.setImageResource(R.drawable.discher);
				break;
			case 1:
				owner.firstDot2.setImageResource(R.drawable.discher);
				break;
			case 2:
				owner.firstDot3.setImageResource(R.drawable.discher);
				break;
			case 3:
				owner.firstDot4.setImageResource(R.drawable.discher);
				break;
			}
		} else {
			// Other changes, such as a one-digit deletion, reset the dot at start; start 0 with
			// before 4 is the whole four-digit text being replaced, so firstDot1 is left as it is.
			switch (start) {
			case 0:
				if (before != 4) {
					owner.firstDot1.setImageResource(R.drawable.charm);
				}
				break;
			case 1:
				owner.firstDot2.setImageResource(R.drawable.charm);
				break;
			case 2:
				owner.firstDot3.setImageResource(R.drawable.charm);
				break;
			case 3:
				owner.firstDot4.setImageResource(R.drawable.charm);
				break;
			}
		}

		if (start == 3) {
			// The text is read before the setText("") below, and that clearing calls this watcher
			// again with start 0.
			owner.firstPwd = owner.pwdField1.getText().toString();
			owner.pwdField1.setText("");
			owner.pwdField2.setText("");
			owner.pwdSwitcher.setInAnimation(MainFrameActivity.instance,
					R.anim.anim_slide_in_right);
			
			// showNext moves from the first child to the second child added in onCreateView, and
			// the second page's dots are then reset to empty.
			owner.pwdSwitcher.showNext();
			owner.secondDot1.setImageResource(R.drawable.charm);
			owner.secondDot2.setImageResource(R.drawable.charm);
			owner.secondDot3.setImageResource(R.drawable.charm);
			owner.secondDot4.setImageResource(R.drawable.charm);

			// Open password keyboard
			owner.pwdField2.requestFocus();
			InputMethodManager imm = (InputMethodManager) MainFrameActivity.instance
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(owner.pwdField2, 0);
		}

	}

}
