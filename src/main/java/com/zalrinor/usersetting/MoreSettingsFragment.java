/*
 * Builds the settings menu screen. onCreate locks the host activity to portrait, and onCreateView
 * inflates the layout, wires each row to its click listener and decides whether the About red dot
 * shows. The row listeners hold this fragment and call back into openFragment and aboutRedDot. All
 * navigation goes through the static MainFrameActivity.instance, which onCreate and bindViews use
 * without a null check.
 */
package com.zalrinor.usersetting;

import com.melritro.msight.R;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melritro.msight.MainFrameActivity;

@SuppressLint("InflateParams")
public class MoreSettingsFragment extends Fragment {

	// declare row views
	private RelativeLayout passwordRow;
	private RelativeLayout helpRow;
	private RelativeLayout aboutRow;
	private RelativeLayout configRow;
	/**
	 * Package-visible so AboutRowClickListener can hide it once the About page is opened.
	 */
	ImageView aboutRedDot;

	// declare rootView
	private View rootView;

	/**
	 * 初始化控件
	 */
	private void bindViews() {

		// initialize views
		passwordRow = (RelativeLayout) rootView
				.findViewById(R.id.more_settings_access_password);
		passwordRow.setOnClickListener(new PasswordRowClickListener(this));
		helpRow = (RelativeLayout) rootView
				.findViewById(R.id.more_settings_help);
		helpRow.setOnClickListener(new HelpRowClickListener(this));
		aboutRow = (RelativeLayout) rootView.findViewById(R.id.more_settings_about);
		aboutRow.setOnClickListener(new AboutRowClickListener(this));
		configRow = (RelativeLayout) rootView.findViewById(R.id.more_settings_configuration);
		configRow.setOnClickListener(new ConfigRowClickListener(this));
		aboutRedDot = (ImageView) aboutRow
				.findViewById(R.id.more_settings_about_red_dot);
		SharedPreferences data = MainFrameActivity.instance.getSharedPreferences("mydata", Context.MODE_PRIVATE);
		boolean about_red_dot_flag = data.getBoolean("about_red_dot_flag",
				false);
		// Only the true case is acted on. When the flag is false or missing, the dot keeps
		// whatever visibility the layout gives it.
		if (about_red_dot_flag) {
			aboutRedDot.setVisibility(View.VISIBLE);
		}

	}

	
	/**
	 * Does nothing when MainFrameActivity.instance is null, so the switch is dropped instead of
	 * throwing.
	 */
	final void openFragment(Fragment fragment){
		if( null != MainFrameActivity.instance )
			MainFrameActivity.instance.switchFragment(fragment);
	}




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainFrameActivity.instance.setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// bind Activity and view
		rootView = inflater.inflate(R.layout.activity_setting, null);

		// initialize views
		bindViews();
		
		// Called after bindViews, so the host is notified once every row is already wired.
		MainFrameActivity.instance.onFragmentViewCreated();
		
		return rootView;
	}
}
