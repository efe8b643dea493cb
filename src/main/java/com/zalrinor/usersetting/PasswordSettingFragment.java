/*
 * Builds a four-dot numeric password screen from three inflations of one layout: a first entry, a
 * confirmation and a protection check. The first two share a ViewSwitcher, while the protection
 * view is returned on its own when the stored isProtectedPassword preference is true. initViews
 * binds each view's dots, input and hint, and attaches click listeners and text watchers that each
 * receive this fragment. onCreateView schedules FocusThirdFieldTask or FocusFirstFieldTask 200 ms
 * later, and onDestroyView hides the keyboard.
 */
package com.zalrinor.usersetting;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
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

@SuppressLint("HandlerLeak")
public class PasswordSettingFragment extends Fragment 
{
    /**
     * Three inflations of the same layout share their ids, so every lookup in initViews goes
     * through the owning view rather than the fragment.
     */
    private View mainView, confirmView, protectedView;
    private LinearLayout mainLayout, confirmLayout, protectedLayout;
    ViewSwitcher viewSwitcher;
    
    ImageView viewIcon1, viewIcon2, viewIcon3, viewIcon4;
    ImageView confirmIcon1, confirmIcon2, confirmIcon3, confirmIcon4;
    ImageView protectedIcon1, protectedIcon2, protectedIcon3, protectedIcon4;
    
    private TextView confirmHint;
    private TextView protectedHint;
    
    /**
     * Package-private, like the icons and edits, so the listener classes given this fragment can
     * reach them.
     */
    String firstPassword;
    String secondPassword;
    String thirdPassword;
    private final int maxLength = 256;
    /**
     * Assigned in onCreateView, after initViews.
     */
    Handler handler = null;
    
    EditText passwordEdit;
    EditText confirmEdit;
    EditText protectedPasswordEdit;
	
    private void initViews()
    {
    	viewIcon1  = (ImageView) mainView.findViewById(R.id.pwd_dot1);
    	viewIcon2  = (ImageView) mainView.findViewById(R.id.pwd_dot2);
    	viewIcon3 = (ImageView) mainView.findViewById(R.id.pwd_dot3);
    	viewIcon4  = (ImageView) mainView.findViewById(R.id.pwd_dot4);
    	passwordEdit  = (EditText) mainView.findViewById(R.id.passwordEdit);
    	mainLayout = (LinearLayout) mainView.findViewById(R.id.pwd_mainlayout);
    	 
    	confirmIcon1  = (ImageView) confirmView.findViewById(R.id.pwd_dot1);
    	confirmIcon2  = (ImageView) confirmView.findViewById(R.id.pwd_dot2);
    	confirmIcon3  = (ImageView) confirmView.findViewById(R.id.pwd_dot3);
    	confirmIcon4  = (ImageView) confirmView.findViewById(R.id.pwd_dot4);
    	confirmEdit  = (EditText) confirmView.findViewById(R.id.passwordEdit);
    	confirmLayout = (LinearLayout) confirmView.findViewById(R.id.pwd_mainlayout);
    	confirmHint = (TextView) confirmView.findViewById(R.id.pwd_hint);
    	// Reads resources through MainFrameActivity.instance, which must already be set. mainView
    	// keeps the layout's own hint.
    	confirmHint.setText(MainFrameActivity.instance.getResources().getText(R.string.system_password_confirm).toString());
    	
    	protectedIcon1  = (ImageView) protectedView.findViewById(R.id.pwd_dot1);
    	protectedIcon2  = (ImageView) protectedView.findViewById(R.id.pwd_dot2);
    	protectedIcon3  = (ImageView) protectedView.findViewById(R.id.pwd_dot3);
    	protectedIcon4  = (ImageView) protectedView.findViewById(R.id.pwd_dot4);
    	protectedPasswordEdit  = (EditText) protectedView.findViewById(R.id.passwordEdit);
    	protectedLayout = (LinearLayout) protectedView.findViewById(R.id.pwd_mainlayout);
    	protectedHint = (TextView) protectedView.findViewById(R.id.pwd_hint);
    	protectedHint.setText(MainFrameActivity.instance.getResources().getText(R.string.system_password_confirm_protection).toString());
    	 
    	mainLayout.setOnClickListener(new FirstFieldClickListener(this));
    	passwordEdit.addTextChangedListener(new FirstFieldTextWatcher(this));
    	 
    	confirmLayout.setOnClickListener(new SecondFieldClickListener(this));
    	confirmEdit.addTextChangedListener(new SecondFieldTextWatcher(this));
    	 
    	protectedLayout.setOnClickListener(new ThirdFieldClickListener(this));
    	protectedPasswordEdit.addTextChangedListener(new ThirdFieldTextWatcher(this));
    }
	
    /**
     * Does nothing while no MainFrameActivity instance exists.
     */
    final void switchFragment(Fragment fragment)
    {
        if (MainFrameActivity.instance != null)
        {
        	MainFrameActivity.instance.switchFragment(fragment);
        }
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
    {
    	viewSwitcher = new ViewSwitcher(MainFrameActivity.instance);
    	
    	// Inflated without a parent so each view can be added to the switcher or returned
    	// directly.
    	mainView = layoutInflater.inflate(R.layout.view_numberpwd_input, null);
    	confirmView = layoutInflater.inflate(R.layout.view_numberpwd_input, null);
    	protectedView = layoutInflater.inflate(R.layout.view_numberpwd_input, null);
    	
    	// Only the first two views go into the switcher; protectedView is used only as a
    	// standalone return value.
    	viewSwitcher.addView(mainView);
    	viewSwitcher.addView(confirmView);
    	
    	// Must follow inflation, since it looks up children inside these three views.
    	initViews();
    	
    	handler = new SoftInputHandler(this);
    	
    	View toReturn = viewSwitcher;
    	// Reads the "mydata" preferences; a missing key counts as false.
    	boolean isGuardOpen = MainFrameActivity.instance.getSharedPreferences("mydata", Context.MODE_PRIVATE).getBoolean("isProtectedPassword", false);
    	if (isGuardOpen)
    	{
    		toReturn = protectedView;
    		// java.util.Timer runs the task on its own background thread after 200 ms, not on the
    		// UI thread.
    		new Timer().schedule(new FocusThirdFieldTask(this), 200L);
    	}
    	else
    	{
    		new Timer().schedule(new FocusFirstFieldTask(this), 200L);
    	}
        return toReturn;
    }
 

    @Override
    public void onDestroyView()
    {
        Log.d("SetPwd", "Life-onDestroyView");
        // Hides the keyboard through the window of whatever view has focus; with no focused view
        // nothing is hidden.
        InputMethodManager imm = (InputMethodManager) MainFrameActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = MainFrameActivity.instance.getCurrentFocus();
        if (focus != null)
        {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    	
        super.onDestroyView();
    }
}
