/*
 * Receives focus requests as messages with what 0x100. It moves focus and the soft keyboard to one
 * of three password fields chosen by arg1: 1 is passwordEdit, 2 is confirmEdit and 3 is
 * protectedPasswordEdit. Other what or arg1 values are ignored. Running in handleMessage keeps
 * this view work on the handler's looper thread.
 */
package com.zalrinor.usersetting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.melritro.msight.MainFrameActivity;

class SoftInputHandler extends Handler{
	final PasswordSettingFragment activity;
	SoftInputHandler(PasswordSettingFragment activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0x100:
			InputMethodManager imm = (InputMethodManager)MainFrameActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
			//预先编辑的文本区域获取焦点  
			switch(msg.arg1){
			case 1:
				activity.passwordEdit.requestFocus();  
				//打开软键盘  
				imm.showSoftInput(activity.passwordEdit, 0); 
				break;
			case 2:
				activity.confirmEdit.requestFocus();  
				//打开软键盘  
				imm.showSoftInput(activity.confirmEdit, 0);  
				break;
			case 3:
				activity.protectedPasswordEdit.requestFocus();  					
				//打开软键盘  
				imm.showSoftInput(activity.protectedPasswordEdit, 0); 
				break;
			}
			break;
		}
	}
}
