/*
 * Presents a four-digit password entry screen. initViews finds the four dot images and the input
 * field, sets up the header bar with only a title, and attaches a FocusClickListener and a
 * PwdInputTextWatcher that receives this activity. onCreate then posts a FocusRunnable for the
 * field 200 milliseconds later. The dots, pwdInput and password are package-visible so helpers in
 * this package can reach them.
 */
package com.zalrinor.usersetting;

import com.melritro.msight.R;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PwdInputActivity extends Activity {
	
	// declare input area views
	ImageView dot1;
	ImageView dot2;
	ImageView dot3;
	ImageView dot4;
	EditText pwdInput;
	String password;
	private LinearLayout inputArea;
	
	// declare header bar views
	private RelativeLayout headerBar;
	private Button leftButton;
	private TextView titleText;
	private Button rightButton;

	/**
	 * 初始化界面
	 */
	private void initViews(){
		dot1 = (ImageView)findViewById(R.id.dot1);
		dot2 = (ImageView)findViewById(R.id.dot2);
		dot3 = (ImageView)findViewById(R.id.dot3);
		dot4 = (ImageView)findViewById(R.id.dot4);
		pwdInput = (EditText)findViewById(R.id.pwd_input);
		inputArea = (LinearLayout)findViewById(R.id.password_input_area);
		
		// initialize header bar
		headerBar = (RelativeLayout)findViewById(R.id.header_bar);
		headerBar.setVisibility(View.VISIBLE);
		leftButton = (Button)headerBar.findViewById(R.id.left_button);
		rightButton = (Button)headerBar.findViewById(R.id.right_button);
		titleText = (TextView)headerBar.findViewById(R.id.title_text);
		// The left button is GONE and takes no space, while the right button is INVISIBLE and
		// still holds its place in the layout.
		leftButton.setVisibility(View.GONE);
		rightButton.setVisibility(View.INVISIBLE);
		titleText.setText(this.getResources().getString(R.string.access_password).toString());
		
		inputArea.setOnClickListener(new FocusClickListener(pwdInput));
		pwdInput.addTextChangedListener(new PwdInputTextWatcher(this));
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwdinput);
		this.initViews();
		// new Handler() here binds to the main thread's looper, because onCreate runs there. The
		// runnable therefore executes on the UI thread after initViews has set pwdInput.
		new Handler().postDelayed(new FocusRunnable(pwdInput), 200);
	}
	
}
