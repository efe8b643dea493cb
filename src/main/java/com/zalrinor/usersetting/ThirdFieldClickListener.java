/*
 * A click focuses protectedPasswordEdit and asks the input method to show the keyboard for it.
 * This lets the stored password be typed after a tap on whatever view carries this listener.
 */
package com.zalrinor.usersetting;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melritro.msight.MainFrameActivity;

class ThirdFieldClickListener implements View.OnClickListener{
	final PasswordSettingFragment activity;
	ThirdFieldClickListener(PasswordSettingFragment activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.protectedPasswordEdit.requestFocus();  					
        //打开软键盘  
        InputMethodManager imm = (InputMethodManager)MainFrameActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.protectedPasswordEdit, 0);  
	}
}
