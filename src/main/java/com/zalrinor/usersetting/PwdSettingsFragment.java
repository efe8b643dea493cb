/*
 * Settings page for PIN protection. It locks the activity to portrait and shows on or off from the
 * isProtectedPassword preference. The set-PIN row is always wired, while the modify-PIN row is
 * wired only when protection is on. Both rows navigate through switchFragment, which forwards to
 * the activity.
 */
package com.zalrinor.usersetting;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;

public class PwdSettingsFragment extends Fragment {
	private RelativeLayout setPwdLayout;
	private RelativeLayout modifyPwdLayout;
	private TextView statusText;
	private TextView modifyLabel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The orientation is set on the activity, so it applies to every fragment the activity
		// shows, not just this one.
		MainFrameActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pwdsettingsfragment, null);
		setPwdLayout = (RelativeLayout) view
				.findViewById(R.id.pwd_set_pwd_layout);
		modifyPwdLayout = (RelativeLayout) view
				.findViewById(R.id.pwd_modify_pwd_layout);
		statusText = (TextView) view.findViewById(R.id.pwd_status_data);
		modifyLabel = (TextView) view.findViewById(R.id.pwd_modify_text);
		
		final SharedPreferences sharedPreferences = MainFrameActivity.instance
				.getSharedPreferences("mydata", Context.MODE_PRIVATE);

		setPwdLayout.setOnClickListener(new SetPwdClickListener(this));
		// A missing key counts as off; the modify row is then disabled, its label greyed, and no
		// listener is attached to it.
		if (sharedPreferences.getBoolean("isProtectedPassword",false)) {
			statusText.setText(R.string.status_on);
			modifyPwdLayout.setOnClickListener(new ModifyPwdClickListener(this));
		}else{
			statusText.setText(R.string.status_off);
			modifyPwdLayout.setEnabled(false);
			modifyLabel.setTextColor(Color.LTGRAY);
		}

		return view;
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
