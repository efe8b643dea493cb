/*
 * Mirrors a four-character entry onto four dot icons. When the change reaches index 3, it stores
 * the entry in secondPassword and flips the ViewSwitcher to the confirmation field. onTextChanged
 * maps the edit position start (0 to 3) onto viewIcon1 to viewIcon4: a one-character insert fills
 * that dot, and any other change empties it. The stored secondPassword is what
 * SecondFieldTextWatcher later compares the confirmation against.
 */
package com.zalrinor.usersetting;

import com.melritro.msight.R;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.melritro.msight.MainFrameActivity;

class FirstFieldTextWatcher implements TextWatcher{
	
	final PasswordSettingFragment activity;
	FirstFieldTextWatcher(PasswordSettingFragment activity){
		this.activity = activity;
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(count == 1){//在输入时，正常的输入
			switch(start){
			case 0:
				activity.viewIcon1.setImageResource(R.drawable.password_dot);
				break;
			case 1:
				activity.viewIcon2.setImageResource(R.drawable.password_dot);
				break;
			case 2:
				activity.viewIcon3.setImageResource(R.drawable.password_dot);
				break;
			case 3:
				activity.viewIcon4.setImageResource(R.drawable.password_dot);
				break;
			}
		}else{//在删除时
			switch(start){
			case 0:
				if( before != 4){
					activity.viewIcon1.setImageResource(R.drawable.password_dot_empty);	
				}
				break;		
			case 1:
				activity.viewIcon2.setImageResource(R.drawable.password_dot_empty);
				break;
			case 2:
				activity.viewIcon3.setImageResource(R.drawable.password_dot_empty);
				break;
			case 3:
				activity.viewIcon4.setImageResource(R.drawable.password_dot_empty);
				break;
			}
		}
		
		// Fires when the change begins at index 3, for example when the fourth digit is typed
		// after three. The first field and the confirm field are emptied and the confirm dots are
		// reset before the keyboard moves to confirmEdit.
		if(start == 3){//当输入四位时
			activity.secondPassword = activity.passwordEdit.getText().toString();
			//切换到第二个输入框（确认密码）
			activity.passwordEdit.setText("");
			activity.confirmEdit.setText("");			
			activity.viewSwitcher.setInAnimation(MainFrameActivity.instance, R.anim.roatation_h_in);
			activity.viewSwitcher.showNext();
			activity.confirmIcon1.setImageResource(R.drawable.password_dot_empty);
			activity.confirmIcon2.setImageResource(R.drawable.password_dot_empty);
			activity.confirmIcon3.setImageResource(R.drawable.password_dot_empty);
			activity.confirmIcon4.setImageResource(R.drawable.password_dot_empty);
			
			//让确认密码输入框获取焦点  
			activity.confirmEdit.requestFocus();  
			//打开软键盘  
			InputMethodManager imm = (InputMethodManager)MainFrameActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(activity.confirmEdit, 0);  			
		}
		
	}
	public void afterTextChanged(Editable s) {
	}
}
