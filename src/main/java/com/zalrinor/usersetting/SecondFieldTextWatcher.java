/*
 * Tracks the confirmation entry on four confirm dot icons. When the change starts at index 3, it
 * compares the confirmation with the secondPassword captured earlier by FirstFieldTextWatcher. A
 * match saves the password and the protected flag to the mydata preferences, hides the keyboard,
 * returns to the password-protection page and shows a success notice. A mismatch flips the
 * ViewSwitcher back to the first field, clears it and its dots, and reopens the keyboard there so
 * entry starts over.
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

class SecondFieldTextWatcher implements TextWatcher{
	final PasswordSettingFragment activity;
	SecondFieldTextWatcher(PasswordSettingFragment activity){
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(count == 1){//在输入时，正常的输入
			switch(start){
			case 0:
				activity.confirmIcon1.setImageResource(R.drawable.password_dot);
				break;
			case 1:
				activity.confirmIcon2.setImageResource(R.drawable.password_dot);
				break;
			case 2:
				activity.confirmIcon3.setImageResource(R.drawable.password_dot);
				break;
			case 3:
				activity.confirmIcon4.setImageResource(R.drawable.password_dot);
				break;
			}
		}else{//在删除时
			switch(start){
			case 0:
				if( before != 4){
					activity.confirmIcon1.setImageResource(R.drawable.password_dot_empty);	
				}
				break;		
			case 1:
				activity.confirmIcon2.setImageResource(R.drawable.password_dot_empty);
				break;
			case 2:
				activity.confirmIcon3.setImageResource(R.drawable.password_dot_empty);
				break;
			case 3:
				activity.confirmIcon4.setImageResource(R.drawable.password_dot_empty);
				break;
			}
		}
		if(start == 3){//输入已经满四位
			activity.thirdPassword = activity.confirmEdit.getText().toString();
			// secondPassword must already be set, as it is once the first field reached index 3.
			// For example, a first entry of 1234 and a confirmation of 1234 take the success
			// branch, while 1234 against 1235 goes back.
			if(activity.secondPassword.equals(activity.thirdPassword)){
				//处理密码正确的逻辑
				SharedPreferences data = MainFrameActivity.instance.getSharedPreferences("mydata", Context.MODE_PRIVATE);
				SharedPreferences.Editor odit=data.edit();
				odit.putString("pwd_protected",activity.thirdPassword);
				odit.putBoolean("isProtectedPassword",true);

				// commit writes synchronously, so the stored password and flag are in place before
				// the next page is shown.
				odit.commit();
				
				//关闭键盘
				InputMethodManager imm = (InputMethodManager)MainFrameActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
				//跳转页面
				MainFrameActivity.instance.showPage(Page.PASSWORD_PROTECTED);
				activity.switchFragment(new PwdSettingsFragment());
				//弹出提示
				MainFrameActivity.instance.showMessage(activity.getResources().getText(R.string.notice_form_tip_set_success).toString());
			}else{//处理密码不一致逻辑
				//弹回去
				activity.viewSwitcher.setInAnimation(MainFrameActivity.instance,R.anim.roatation_h_out);
				activity.viewSwitcher.showPrevious();
				activity.passwordEdit.setText("");
				activity.viewIcon1.setImageResource(R.drawable.password_dot_empty);	
				activity.viewIcon2.setImageResource(R.drawable.password_dot_empty);
				activity.viewIcon3.setImageResource(R.drawable.password_dot_empty);
				activity.viewIcon4.setImageResource(R.drawable.password_dot_empty);
				MainFrameActivity.instance.showMessage(activity.getResources().getText(R.string.notice_form_password_wrong).toString());
				//软键盘
				activity.passwordEdit.requestFocus();  
		        InputMethodManager imm = (InputMethodManager)MainFrameActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
		        imm.showSoftInput(activity.passwordEdit, 0);
			}
		}
	}
	public void afterTextChanged(Editable s) {
	}
}
