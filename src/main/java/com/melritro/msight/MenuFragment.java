/*
 * Builds the side menu from menu_main, registers itself with MainFrameActivity.instance and asks
 * for the live view page at creation. When the current fragment already has a row's type, a tap on
 * that row just calls showContent. Otherwise the tap picks a target fragment, calls showPage with
 * the row's Page, then passes the target to switchFragment. Two rows carry red dots driven by
 * booleans in the "mydata" preferences, and tapping either row clears its flag.
 */
package com.melritro.msight;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrinor.devicemanager.DeviceManageFragment;
import com.zalrinor.mediacenter.MediaCenterFragment;
import com.zalrinor.realplay.RealPlayFragment;
import com.zalrinor.realplay.favorites.FavoritesFragment;
import com.zalrinor.usersetting.MoreSettingsFragment;
import com.jaltalin.alarm.AlarmMessageFragment;
import com.jaltalin.playback.PlaybackFragment;

/**
 * Side menu that switches the main content area; each row maps to one top-level page, and the
 * menu closes after a tap, on the row of the page already shown too.
 */
public class MenuFragment extends Fragment implements View.OnClickListener {
	
    /*UI Define*/
    private RelativeLayout liveviewItem, playbackItem, deviceManagerItem, generalItem, favoritesItem, mediaCenterItem, alarmItem;
    /**
     * Public; initViews shows each dot only when its "mydata" flag is true, and onClick hides it.
     */
    public ImageView usersettingRedDot, alarmRedDot;
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View menuView = inflater.inflate(R.layout.menu_main, container, false);
		
		initViews(menuView);
		
		// set menu fragment reference to MainFrameActivity.
		MainFrameActivity.instance.setMenuFragment(this);
		
		// set default selected Page.
		MainFrameActivity.instance.showPage(Page.LIVEVIEW);
		
		return menuView;
	}
	
    /**
     * Finds each row in the inflated menu and sets this fragment as its click listener; every row
     * id must exist in the layout, since findViewById results are used without null checks.
     */
    private void initViews(View menuView) {
    	// init page of liveview
        liveviewItem = (RelativeLayout)menuView.findViewById(R.id.liveview);
        liveviewItem.setOnClickListener(this);
        
        // init page of playback
        playbackItem = (RelativeLayout)menuView.findViewById(R.id.playback);
        playbackItem.setOnClickListener(this);
        
        // init page of device manager
        deviceManagerItem = (RelativeLayout)menuView.findViewById(R.id.device_manager);
        deviceManagerItem.setOnClickListener(this);
        
        // init page of general
    	generalItem = (RelativeLayout)menuView.findViewById(R.id.genneral);
    	generalItem.setOnClickListener(this);
    	
    	usersettingRedDot = (ImageView)(generalItem.findViewById(R.id.usersetting_red_dot));
    	// show red dot if need
    	SharedPreferences mydata = MainFrameActivity.instance.getSharedPreferences("mydata", 0);
    	if(mydata.getBoolean("usersetting_red_dot_flag", false)) {
    		usersettingRedDot.setVisibility(View.VISIBLE);
    	}
    	
    	// init page of media center
    	mediaCenterItem = (RelativeLayout)menuView.findViewById(R.id.media_center);
    	mediaCenterItem.setOnClickListener(this);
    	
    	// init page of favorites
    	favoritesItem = (RelativeLayout)menuView.findViewById(R.id.favorites);
    	favoritesItem.setOnClickListener(this);
    	
    	// init page of alarm message
    	alarmItem = (RelativeLayout)menuView.findViewById(R.id.alarm);
    	alarmItem.setOnClickListener(this);
    	
    	alarmRedDot = (ImageView)alarmItem.findViewById(R.id.alarm_red_dot);
    	// show red dot if need
    	if(mydata.getBoolean("alarm_red_dot_flag", false)) {
    		alarmRedDot.setVisibility(View.VISIBLE);
    	}
	}
    
    /**
     * Clears the selection on all seven rows, then selects the one that owns childPage; several
     * pages share a row, e.g. RPCHANNEL lights live view and HELP or ABOUT light general.
     */
    public void setSelectedPage(Page childPage) {
    	
    	// set all children unselected
    	liveviewItem.setSelected(false);
    	playbackItem.setSelected(false);
    	deviceManagerItem.setSelected(false);
    	generalItem.setSelected(false);
    	mediaCenterItem.setSelected(false);
    	favoritesItem.setSelected(false);
    	alarmItem.setSelected(false);
    	
    	switch (childPage) {
		case LIVEVIEW:
		case RPCHANNEL:
			liveviewItem.setSelected(true);
			break;
			
		case PLAYBACK:
		case PBCHANNEL:
			playbackItem.setSelected(true);
			break;
			
		case DEVICE_MANAGER:
			deviceManagerItem.setSelected(true);
			break;
			
		case GENERAL:
		case HELP:
		case ABOUT:
			generalItem.setSelected(true);
			break;
			
		case MEDIA_CENTER:
			mediaCenterItem.setSelected(true);
			break;
			
		case FAVORITES:
			favoritesItem.setSelected(true);
			break;
			
		case ALARM_PUSH:
		case ALARM_MESSAGE:
			alarmItem.setSelected(true);
			break;

		// Any other Page leaves all seven rows unselected.
		default:
			break;
		}
    }

    /**
     * The current fragment is read once, at tap time, for the type tests. targetFragment stays
     * null for device manager and for rows whose page is already showing, so only the other taps
     * reach switchFragment.
     */
    @Override
	public void onClick(View v) {
		Fragment curFragment = MainFrameActivity.instance.getCurrentFragment();
		Fragment targetFragment = null;
		
		SharedPreferences mydata = MainFrameActivity.instance.getSharedPreferences("mydata", 0);
	    SharedPreferences.Editor editor = mydata.edit();
		
		switch (v.getId()) {
		case R.id.liveview:
			if (curFragment instanceof RealPlayFragment) {
				MainFrameActivity.instance.showContent();
			} else {
				targetFragment = MainFrameActivity.realPlayFragment;
				// The shared realPlayFragment is reused rather than rebuilt; clear() drops any
				// earlier arguments, and -1 for viewDeviceID_to_real replaces a previous device
				// id. setArguments is only used when none exist yet.
				if (targetFragment.getArguments() != null) {
					targetFragment.getArguments().clear();
					targetFragment.getArguments().putInt("viewDeviceID_to_real", -1);
				} else {
					Bundle realPlayArguments = new Bundle();
					realPlayArguments.putInt("viewDeviceID_to_real", -1);
					targetFragment.setArguments(realPlayArguments);
				}
				MainFrameActivity.instance.showPage(Page.LIVEVIEW);
			}
			break;

		case R.id.device_manager:
			if (curFragment instanceof DeviceManageFragment) {
				MainFrameActivity.instance.showContent();
			} else {
				// Device manager navigation goes through backToDeviceManager instead of a new
				// fragment.
				MainFrameActivity.instance.backToDeviceManager();
			}
			break;

		case R.id.genneral:
			// The dot flag is cleared and committed before navigation, even when the settings page
			// is already showing.
			editor.putBoolean("usersetting_red_dot_flag", false);
			editor.commit();
	    	usersettingRedDot.setVisibility(View.INVISIBLE);
			if (curFragment instanceof MoreSettingsFragment) {
				MainFrameActivity.instance.showContent();
			} else {
				// showPage runs before showFragment below switches to this new instance.
				targetFragment = new MoreSettingsFragment();
				MainFrameActivity.instance.showPage(Page.GENERAL);
			}
			break;

		case R.id.playback:
			if (curFragment instanceof PlaybackFragment) {
				MainFrameActivity.instance.showContent();
			} else {
				targetFragment = new PlaybackFragment();
				MainFrameActivity.instance.showPage(Page.PLAYBACK);
			}
			break;
			
		case R.id.media_center:
			if (curFragment instanceof MediaCenterFragment) {
				MainFrameActivity.instance.showContent();
			} else {
				targetFragment = new MediaCenterFragment();
				MainFrameActivity.instance.showPage(Page.MEDIA_CENTER);
			}
			break;
			
		case R.id.favorites:
			if (curFragment instanceof FavoritesFragment) {
				MainFrameActivity.instance.showContent();
			} else {
				targetFragment = new FavoritesFragment();
				MainFrameActivity.instance.showPage(Page.FAVORITES);
			}
			break;
			
		case R.id.alarm:
			// remove the alarm message red dot.
			editor.putBoolean("alarm_red_dot_flag", false);
			editor.commit();
			alarmRedDot.setVisibility(View.INVISIBLE);
			if (curFragment instanceof AlarmMessageFragment) {
				MainFrameActivity.instance.showContent();
			} else {
				targetFragment = new AlarmMessageFragment();
				MainFrameActivity.instance.showPage(Page.ALARM_MESSAGE);
			}
			break;

		default:
			break;
		}

		// Switching happens after the switch statement, and showContent runs for every tap,
		// including unknown ids and rows already showing.
		if (null != targetFragment) {
			showFragment(targetFragment);
		}
		MainFrameActivity.instance.showContent();
	}
    
    private void showFragment(Fragment fragment) {
    	 // Skips the switch when no activity instance is set.
    	 if (MainFrameActivity.instance != null) {
       	 	MainFrameActivity.instance.switchFragment(fragment);
    	 }
    }

}
