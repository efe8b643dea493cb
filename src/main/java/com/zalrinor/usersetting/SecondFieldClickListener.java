/*
 * On click, it gives focus to confirmEdit and then asks the input method to show the soft keyboard
 * for it. The focus request comes first because showSoftInput expects the view that currently has
 * focus.
 */
package com.zalrinor.usersetting;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melritro.msight.MainFrameActivity;

class SecondFieldClickListener implements View.OnClickListener{
	final PasswordSettingFragment activity;
	SecondFieldClickListener(PasswordSettingFragment activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		 //预先编辑的文本区域获取焦点  
		activity.confirmEdit.requestFocus();  
        //打开软键盘  
        InputMethodManager imm = (InputMethodManager)MainFrameActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.confirmEdit, 0);  
	}
}
