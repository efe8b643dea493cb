/*
 * Shows the stream and coordinate switches. onCreateView inflates the layout, sets each control
 * from stored values and attaches a listener that receives this fragment. firstToggle and
 * secondToggle take their selection from MsParamStore values, and the checkbox takes its state
 * from the coordinateType preference. The three query methods report the widgets' current states
 * and work only after onCreateView has assigned them.
 */
package com.zalrinor.usersetting;

import com.melritro.msight.R;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.melritro.msight.MainFrameActivity;
import com.zalrinor.database.MsParamStore;

public class SettingsFragment extends Fragment {
	private View rootView=null;
	private CheckBox coordinateCheckBox;
	ImageButton firstToggle;
	ImageButton secondToggle;
	
	public boolean isCoordinateChecked(){
		return coordinateCheckBox.isChecked();
	}
	public boolean isFirstToggled(){
		return firstToggle.isSelected();
	}
	public boolean isSecondToggled(){
		return secondToggle.isSelected();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainFrameActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView = inflater.inflate(
				R.layout.activity_setting_switchgroup, container, false);
		this.coordinateCheckBox = (CheckBox)this.rootView.findViewById(R.id.switch_coordinate);
		
		this.firstToggle = (ImageButton) this.rootView.findViewById(R.id.toggle_publish_stream);
		int streamValue = MsParamStore.getTcpConnType();
		// Any positive TCP connection type counts as on, and 0 or a negative value leaves the
		// toggle unselected. For example, 1 selects it and 0 does not.
		if( streamValue > 0 ){
			firstToggle.setSelected(true);
		}else{
			firstToggle.setSelected(false);
		}
		
		this.secondToggle = (ImageButton) this.rootView.findViewById(R.id.toggle_show_stream_info);
		int showInfoValue = MsParamStore.getShowStreamInfo();
		// Same rule as above: a show-info value above 0 selects the toggle.
		if( showInfoValue > 0 ){
			secondToggle.setSelected(true);
		}else{
			secondToggle.setSelected(false);
		}
		
		
		
		SharedPreferences data = MainFrameActivity.instance.getSharedPreferences("mydata", Context.MODE_PRIVATE);
		// A missing key reads as false, so the checkbox starts unchecked when nothing is stored.
		boolean coordinateType = data.getBoolean("coordinateType", false);
		coordinateCheckBox.setChecked(coordinateType);
		coordinateCheckBox.setOnClickListener(new CoordinateTypeToggleListener(this));
		
		firstToggle.setOnClickListener(new FirstSwitchToggleListener(this));
		
		secondToggle.setOnClickListener(new SecondSwitchToggleListener(this));
		return this.rootView;
	}
}
