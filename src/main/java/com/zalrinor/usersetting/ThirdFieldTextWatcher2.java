/*
 * Verifies the current PIN before a change. Each edit updates the thirdDot images, and on the
 * fourth digit the entry is compared with pwd_protected. A match sets isRightPwd and replaces this
 * fragment with a fresh ModifyPwdFragment, which then opens on the new-PIN pages. A mismatch
 * clears the field and dots and shows an error.
 */
package com.zalrinor.usersetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;
import com.melritro.msight.R;

class  ThirdFieldTextWatcher2 implements TextWatcher {

	final ModifyPwdFragment owner;

	ThirdFieldTextWatcher2(ModifyPwdFragment owner) {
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
		// count 1 fills the dot at start, so the first digit fills thirdDot1; deletions reset it.
		if (count == 1) {
			switch (start) {
			case 0:
				owner.thirdDot1.setImageResource(R.drawable.discher);
				break;
			case 1:
				owner.thirdDot2.setImageResource(R.drawable.discher);
				break;
			case 2:
				owner.thirdDot3.setImageResource(R.drawable.discher);
				break;
			case 3:
				owner.thirdDot4.setImageResource(R.drawable.discher);
				break;
			}
		} else {
			switch (start) {
			case 0:
				// Skipped when four digits are replaced from index 0, as the mismatch branch's
				// setText("") does; that branch resets the dots itself.
				if (before != 4) {
					owner.thirdDot1.setImageResource(R.drawable.charm);
				}
				break;
			case 1:
				owner.thirdDot2.setImageResource(R.drawable.charm);
				break;
			case 2:
				owner.thirdDot3.setImageResource(R.drawable.charm);
				break;
			case 3:
				owner.thirdDot4.setImageResource(R.drawable.charm);
				break;
			}
		}

		if (start == 3) {

			Log.i("ModifyPwd",
					"<<<<<<<<<<<<<<<<<<<<<>>>>>>>>>>>>222222222222222");
			owner.typedPwd = owner.pwdField3.getText().toString();
			
			SharedPreferences sharedPreferences = MainFrameActivity.instance.getSharedPreferences(
					"mydata", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();

			if (owner.typedPwd.equals(sharedPreferences.getString("pwd_protected", ""))){
				editor.putBoolean("isRightPwd", true);
				// commit writes synchronously, so the new fragment's onCreateView reads true; the
				// key stays true until SecondFieldTextWatcher2 saves a new PIN.
				editor.commit();
				// Go to fragment
				MainFrameActivity.instance.showPage(Page.PASSWORD_MODIFY);
				owner.switchFragment(new ModifyPwdFragment());
			}else{
				owner.pwdField3.setText("");
				owner.thirdDot1.setImageResource(R.drawable.charm);
				owner.thirdDot2.setImageResource(R.drawable.charm);
				owner.thirdDot3.setImageResource(R.drawable.charm);
				owner.thirdDot4.setImageResource(R.drawable.charm);
				MainFrameActivity.instance.showMessage(owner.getResources().getText(R.string.wrong_password).toString());
			}
		}

	}

}
