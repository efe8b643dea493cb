/*
 * Shows a single four-digit entry page used to unlock the app. onCreateView inflates the shared
 * PIN layout, wires the click area and a PwdCheckTextWatcher to it, and calls prepareForPwdCheck.
 * It then posts a FocusRunnable 200 ms later to open the keyboard. onCreate sets sliding touch
 * mode 1, and the watcher sets mode 2 once the PIN matches.
 */
package com.zalrinor.usersetting;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;

public class PwdCheckFragment extends Fragment {

	EditText pwdInput;
	ImageView dot1, dot2, dot3, dot4;
	String enteredPwd;

	private LinearLayout clickArea;
	private View rootView;

	/**
	 * Does nothing when the activity's static instance is null.
	 */
	final void switchFragment(Fragment fragment) {
		if (MainFrameActivity.instance != null) {
			MainFrameActivity.instance.switchFragment(fragment);
		}
	}
	
	private void initViews() {
		dot1 = (ImageView) rootView.findViewById(R.id.dot1);
		dot2 = (ImageView) rootView.findViewById(R.id.dot2);
		dot3 = (ImageView) rootView.findViewById(R.id.dot3);
		dot4 = (ImageView) rootView.findViewById(R.id.dot4);
		pwdInput = (EditText) rootView.findViewById(R.id.textviewpin);
		clickArea = (LinearLayout) rootView.findViewById(R.id.home_page_all400);

		clickArea.setOnClickListener(new FocusClickListener(pwdInput));
		pwdInput.addTextChangedListener(new PwdCheckTextWatcher(this));
	}
	
	/**
	 * The null check matters because pwdInput is only assigned once onCreateView has run
	 * initViews.
	 */
	public void showKeyboard(){
		InputMethodManager imm = (InputMethodManager) MainFrameActivity.instance
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (pwdInput != null) {
			pwdInput.requestFocus();
			imm.showSoftInput(pwdInput, 0);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainFrameActivity.instance.setSlidingTouchMode(1);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.cameraview, null);
		initViews();
		MainFrameActivity.instance.prepareForPwdCheck();
		// Handler() binds to the calling thread's looper, the main thread here, so the runnable
		// touches the field on the UI thread.
		new Handler().postDelayed(new FocusRunnable(pwdInput),200);
		return rootView;
	}
	
	
}
