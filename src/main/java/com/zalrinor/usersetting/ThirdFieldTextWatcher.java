/*
 * Drives the unlock step. Four protected dot icons follow the entry, and when the change starts at
 * index 3 the text of protectedPasswordEdit is compared with the pwd_protected value in the mydata
 * preferences. A match sets isProtectedPassword to false, hides the keyboard, shows a removal
 * notice and returns to the password-protection page. A mismatch clears the field and its dots and
 * shows a wrong-password notice.
 */
package com.zalrinor.usersetting;

import com.melritro.msight.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;

class ThirdFieldTextWatcher implements TextWatcher{
	final PasswordSettingFragment activity;
	ThirdFieldTextWatcher(PasswordSettingFragment activity){
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(count == 1){//在输入时，正常的输入
			switch(start){
			case 0:
				activity.protectedIcon1.setImageResource(R.drawable.password_dot);
				break;
			case 1:
				activity.protectedIcon2.setImageResource(R.drawable.password_dot);
				break;
			case 2:
				activity.protectedIcon3.setImageResource(R.drawable.password_dot);
				break;
			case 3:
				activity.protectedIcon4.setImageResource(R.drawable.password_dot);
				break;
			}
		}else{//在删除时
			switch(start){
			case 0:
				if( before != 4){
					activity.protectedIcon1.setImageResource(R.drawable.password_dot_empty);	
				}
				break;		
			case 1:
				activity.protectedIcon2.setImageResource(R.drawable.password_dot_empty);
				break;
			case 2:
				activity.protectedIcon3.setImageResource(R.drawable.password_dot_empty);
				break;
			case 3:
				activity.protectedIcon4.setImageResource(R.drawable.password_dot_empty);
				break;
			}
		}
		if(start == 3){//输入已经满四位，走解锁逻辑
			activity.firstPassword = activity.protectedPasswordEdit.getText().toString();
			SharedPreferences data = MainFrameActivity.instance.getSharedPreferences("mydata", Context.MODE_PRIVATE);
			SharedPreferences.Editor odit=data.edit();
			// A missing pwd_protected reads as the empty string, which the entry cannot equal
			// because it holds at least three characters here. Nothing unlocks without a stored
			// password.
			if(activity.firstPassword.equals(data.getString("pwd_protected",""))){
				// Only the flag is cleared; the stored pwd_protected string stays in place.
				odit.putBoolean("isProtectedPassword",false);

				odit.commit();
				//关闭键盘
				InputMethodManager imm = (InputMethodManager)MainFrameActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
				//弹出提示
				MainFrameActivity.instance.showMessage(activity.getResources().getText(R.string.notice_form_password_protection_removed).toString());
				//跳转到密码保护界面
				MainFrameActivity.instance.showPage(Page.PASSWORD_PROTECTED);
				activity.switchFragment(new PwdSettingsFragment());			
			}else{
				//处理密码不一致逻辑
				//弹回去
				activity.protectedPasswordEdit.setText("");
				activity.protectedIcon1.setImageResource(R.drawable.password_dot_empty);	
				activity.protectedIcon2.setImageResource(R.drawable.password_dot_empty);
				activity.protectedIcon3.setImageResource(R.drawable.password_dot_empty);
				activity.protectedIcon4.setImageResource(R.drawable.password_dot_empty);
				MainFrameActivity.instance.showMessage(activity.getResources().getText(R.string.password_wrong).toString());
			}
		}
	}
	public void afterTextChanged(Editable s) {
	}
}
