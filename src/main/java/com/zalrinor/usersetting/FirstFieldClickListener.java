/*
 * When clicked, it moves focus to the fragment's passwordEdit and asks the input method to show
 * the soft keyboard for it. A tap on whatever view carries this listener then opens typing into
 * that field.
 */
package com.zalrinor.usersetting;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melritro.msight.MainFrameActivity;

class FirstFieldClickListener implements View.OnClickListener{
	final PasswordSettingFragment activity;
	FirstFieldClickListener(PasswordSettingFragment activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		 //预先编辑的文本区域获取焦点  
		activity.passwordEdit.requestFocus();  
        //打开软键盘  
        InputMethodManager imm = (InputMethodManager)MainFrameActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.passwordEdit, 0);  
	}
}
