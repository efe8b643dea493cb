/*
 * Runs the change-PIN flow over three pages inflated from one layout: the third page asks for the
 * current PIN, the first takes a new PIN and the second confirms it. The isRightPwd preference
 * decides what is shown. When it is true, the first and second pages are shown in a ViewSwitcher;
 * otherwise only the third page is returned. The watchers and click listeners attached in
 * initViews read and write this fragment's package-private fields directly. A timer task posts to
 * focusHandler 200 ms after creation to focus the right field.
 */
package com.zalrinor.usersetting;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;

import java.util.Timer;

public class ModifyPwdFragment extends Fragment {

	/**
	 * Holds the first and second pages; the watchers call showNext and showPrevious on it to move
	 * between them.
	 */
	ViewSwitcher pwdSwitcher;
	// First View
	EditText pwdField1;
	ImageView firstDot1, firstDot2, firstDot3, firstDot4;
	// Second View
	EditText pwdField2;
	ImageView secondDot1, secondDot2, secondDot3, secondDot4;
	// Third View
	EditText pwdField3;
	ImageView thirdDot1, thirdDot2, thirdDot3, thirdDot4;

	/**
	 * Assigned in onCreateView before either timer task is scheduled, because those tasks
	 * dereference it when they run.
	 */
	Handler focusHandler = null;
	/**
	 * Same value that FocusHandler switches on and that the timer tasks pass to obtainMessage.
	 */
	private final int focusWhat = 256;
	
	/**
	 * Kept so SecondFieldTextWatcher2 can compare the confirmation entry against it.
	 */
	String firstPwd;
	String typedPwd;
	String secondPwd;
	
	private View firstView;
	private View secondView;
	private View thirdView;
	
	private LinearLayout firstArea;
	private LinearLayout secondArea;
	private LinearLayout thirdArea;
	
	private TextView titleView2;
	private TextView titleView3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		pwdSwitcher = new ViewSwitcher(MainFrameActivity.instance);
		
		// All three pages share the ids dot1 to dot4, textviewpin and home_page_all400; initViews
		// overwrites the title text of the second and third pages.
		firstView = inflater.inflate(R.layout.cameraview, null);
		secondView = inflater.inflate(R.layout.cameraview, null);
		thirdView = inflater.inflate(R.layout.cameraview, null);

		// The third page stays out of the switcher and is returned alone when the current PIN
		// still has to be checked.
		pwdSwitcher.addView(firstView);
		pwdSwitcher.addView(secondView);

		initViews();

		focusHandler = new FocusHandler(this);
		
		SharedPreferences sharedPreferences = MainFrameActivity.instance.getSharedPreferences(
				"mydata", Context.MODE_PRIVATE);
		// ThirdFieldTextWatcher2 sets this to true after a correct old PIN, and
		// SecondFieldTextWatcher2 sets it to false after saving a new one; a missing key starts at
		// the old-PIN page.
		boolean isRightPwd = sharedPreferences.getBoolean("isRightPwd", false);
		View mView;
		if(isRightPwd){
			// Each Timer runs its task on its own thread, which is why the task goes through
			// focusHandler rather than touching views.
			new Timer().schedule(new ShowFirstFieldTask(this), 200); 
			mView = pwdSwitcher;
		}else{
			new Timer().schedule(new ShowThirdFieldTask(this), 200); 
			mView=thirdView;
		}

		return mView;
	}

	@Override
	public void onDestroyView() {
		Log.d("ModifyPwd", "Life-onDestroyView");
		InputMethodManager imm = (InputMethodManager) MainFrameActivity.instance
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard from whichever view holds focus so it doesn't stay over the next
		// screen; nothing is done when no view has focus.
		View focus = MainFrameActivity.instance.getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}

		super.onDestroyView();
	}

	private void initViews() {
		firstDot1 = (ImageView) firstView.findViewById(R.id.dot1);
		firstDot2 = (ImageView) firstView.findViewById(R.id.dot2);
		firstDot3 = (ImageView) firstView.findViewById(R.id.dot3);
		firstDot4 = (ImageView) firstView.findViewById(R.id.dot4);
		pwdField1 = (EditText) firstView.findViewById(R.id.textviewpin);
		firstArea = (LinearLayout) firstView
				.findViewById(R.id.home_page_all400);
		
		secondDot1 = (ImageView) secondView.findViewById(R.id.dot1);
		secondDot2 = (ImageView) secondView.findViewById(R.id.dot2);
		secondDot3 = (ImageView) secondView.findViewById(R.id.dot3);
		secondDot4 = (ImageView) secondView.findViewById(R.id.dot4);
		pwdField2 = (EditText) secondView.findViewById(R.id.textviewpin);
		secondArea = (LinearLayout) secondView
				.findViewById(R.id.home_page_all400);
		titleView2 = (TextView) secondView.findViewById(R.id.pwd_pleasecheck);
		titleView2.setText(MainFrameActivity.instance.getResources().getText(R.string.new_password).toString());
		
		thirdDot1 = (ImageView) thirdView.findViewById(R.id.dot1);
		thirdDot2 = (ImageView) thirdView.findViewById(R.id.dot2);
		thirdDot3 = (ImageView) thirdView.findViewById(R.id.dot3);
		thirdDot4 = (ImageView) thirdView.findViewById(R.id.dot4);
		pwdField3 = (EditText) thirdView.findViewById(R.id.textviewpin);
		thirdArea = (LinearLayout) thirdView.findViewById(R.id.home_page_all400);
		titleView3 = (TextView) thirdView.findViewById(R.id.pwd_pleasecheck);
		titleView3.setText(MainFrameActivity.instance.getResources().getText(R.string.old_password).toString());

		firstArea.setOnClickListener(new FirstFieldClickListener2(this));
		pwdField1.addTextChangedListener(new FirstFieldTextWatcher2(this));

		secondArea.setOnClickListener(new SecondFieldClickListener2(this));
		pwdField2.addTextChangedListener(new SecondFieldTextWatcher2(this));
		
		thirdArea.setOnClickListener(new ThirdFieldClickListener2(this));
		pwdField3.addTextChangedListener(new ThirdFieldTextWatcher2(this));
	}

	/**
	 * Does nothing when the activity's static instance is null.
	 */
	final void switchFragment(Fragment fragment) {
		if (MainFrameActivity.instance != null) {
			MainFrameActivity.instance.switchFragment(fragment);
		}
	}

}
