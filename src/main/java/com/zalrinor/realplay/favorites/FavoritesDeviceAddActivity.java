/*
 * Edits which cameras belong to one favorite. It reads the favorite id from the launching intent
 * and loads that favorite's semicolon-separated camera id list. It then lists every camera under
 * three root nodes, with the favorite's own cameras pre-checked. loadChannelNodes fills nodeList
 * and registers the checked cameras with the FavorDevAdapter, and the listeners are attached only
 * after the list is built.
 */
package com.zalrinor.realplay.favorites;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.melritro.msight.RootType;
import com.zalrinor.channelmanager.ChannelItem;
import com.zalrinor.database.DB_MsFavorites;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.userguide.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

public class FavoritesDeviceAddActivity extends Activity {
	TextView titleView;
	FavorDevAdapter channelAdapter;
	
	boolean debugEnabled = WelcomeActivity.debugMode;
	String logTag = "FavorDevAddAct";
	
	private Button confirmButton;
	private Button cancelButton;
	private LinearLayout listContainer;
	private ListView listView;
	
	/**
	 * A value of 0 or less means no usable favorite was passed, and onCreate then shows only an
	 * error title.
	 */
	int favoritesId = 0;
	private String deviceIdList;
	private List nodeList = new ArrayList();
	 
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Keeps MainFrameActivity.instance.language in step with the system locale while this
		// screen is open.
		if(!newConfig.locale.getLanguage().equals(MainFrameActivity.instance.language)) {
			if(debugEnabled) 
				Log.e(logTag, MainFrameActivity.instance.language + "-->" + newConfig.locale.getLanguage());
			MainFrameActivity.instance.language = newConfig.locale.getLanguage();
		}	
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favoritesdeviceadd_activity);
		
		Intent intent = this.getIntent();
		if(intent != null) {
			favoritesId = intent.getIntExtra("favorites_child_id_to_list", 0); 
		}
		
		if(favoritesId <= 0) {
			titleView = (TextView) findViewById(R.id.topbar_title);
			titleView.setText("Error Choice");
		} else {
			bindViews();
			DB_MsFavorites favorites = DB_Operators.getInstance(this).DBGetFavoritesById(favoritesId);
			
			deviceIdList = favorites.getIdList(); 
			
			listView = new ListView(this);
			listView.setDivider(this.getResources().getDrawable(R.drawable.sep_line)); 
			
			// The adapter must exist before loadChannelNodes, because that method calls
			// channelAdapter.updateCheckedList for each pre-checked camera. setItems then hands
			// the adapter the filled list.
			channelAdapter = new FavorDevAdapter(this, nodeList);
			loadChannelNodes();
			channelAdapter.setItems(nodeList);
			listView.setAdapter(channelAdapter);
			listContainer.addView(listView);
			setListeners();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press finishes the screen with the slide transition, and
		// the event still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.anim_slide_in_left, R.anim.slide_out); 
		}
	  return super.onKeyDown(keyCode, event);
	}
	
	private void bindViews() {
		confirmButton = (Button) findViewById(R.id.menuBtn);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setBackgroundResource(R.drawable.back_button_selector);
		titleView = (TextView) findViewById(R.id.topbar_title);
		cancelButton = (Button) findViewById(R.id.rightbtn);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setBackgroundResource(R.drawable.save_changes_selector);
		
		DB_Operators dbOper = DB_Operators.getInstance(this);
		// The title is the favorite's name looked up by id, so favoritesId must be set before
		// bindViews runs.
		String favoritesName = dbOper.DBGetFavoritesNameByID(this.favoritesId);
		titleView.setText(favoritesName);
		listContainer = (LinearLayout) findViewById(R.id.favoritesdeviceadd_list_layout);
	}
	
	private void setListeners() {
		confirmButton.setOnClickListener(new FavoritesAddSaveListener(this));
		cancelButton.setOnClickListener(new FavoritesAddCancelListener(this));
		listView.setOnItemClickListener(new FavoritesAddItemClickListener(this));
	}
	
	private void loadChannelNodes() {
		ChannelItem node = null;
		// The list is rebuilt from scratch with fresh roots named onvif_root, rtsp_root and
		// p2p_root.
		nodeList.clear();
		node = new ChannelItem(null, "onvif_root", RootType.ONVIF_ROOT, false, false, R.drawable.device_group);
		node.setDeviceInfo((DeviceInfo)null);
		ChannelItem rootnode = node;
		node = new ChannelItem(null, "rtsp_root", RootType.RTSP_ROOT, false, false, R.drawable.device_group);
		node.setDeviceInfo((DeviceInfo)null);
		ChannelItem rtsp_rootnode = node;
		node = new ChannelItem(null, "p2p_root", RootType.P2P_ROOT, false, false, R.drawable.device_group);
		node.setDeviceInfo((DeviceInfo)null);
		ChannelItem p2p_rootnode = node;

		//Get the data
		DB_Operators dbOper = DB_Operators.getInstance(this);
		// idOfAll holds the camera ids. Entries already in the favorite are set to 0 below, so the
		// second pass adds only the other cameras.
		int[] idOfAll = dbOper.DBGetCamIDsFilter();
		
		String[] deviceArray = deviceIdList.split(";");
		int i = 0;
		for(String deviceStr : deviceArray) {
			// Empty pieces, such as one left by a leading ';', are skipped. A non-numeric piece
			// makes Integer.valueOf throw NumberFormatException.
			if(deviceStr.length() > 0) {
				int camId = Integer.valueOf(deviceStr);
				for(i=0; i<idOfAll.length; ++i) {
					if(idOfAll[i] == camId) {
						idOfAll[i] = 0;
					}
				}
				DeviceInfo basicInfo = dbOper.DBGetCamBasicInfoByID(camId);
				// Device type 3 goes under p2p_root, 1 under rtsp_root and 0 under onvif_root, and
				// any other type adds no node. Nodes from the favorite are created checked and
				// recorded in the adapter's checked list.
				switch(basicInfo.getDeviceType()){
				case 3:
					node = new ChannelItem(p2p_rootnode, basicInfo.getName(), 
								RootType.NOT_ROOT, true, true, R.drawable.device_camera); 
					node.setDeviceInfo(basicInfo);
					p2p_rootnode.addChild(node);
					
					channelAdapter.updateCheckedList(node, true);
					break;
				case 1:
					node = new ChannelItem(rtsp_rootnode, basicInfo.getName(), 
							RootType.NOT_ROOT, true, true, R.drawable.device_camera); 
					node.setDeviceInfo(basicInfo);
					rtsp_rootnode.addChild(node);
					channelAdapter.updateCheckedList(node, true);
					break;
				case 0:
					node = new ChannelItem(rootnode, basicInfo.getName(), 
						RootType.NOT_ROOT, true, true, R.drawable.device_camera); 
					node.setDeviceInfo(basicInfo);
					rootnode.addChild(node);
						
					channelAdapter.updateCheckedList(node, true);
					break;
				}
			}
		}

		// Cameras outside the favorite are added unchecked. E.g. a list of "5;7" with ids {5, 6,
		// 7} leaves {0, 6, 0} after the first pass, so only camera 6 is added here.
		if(idOfAll.length > 0) {
			for(i=0; i<idOfAll.length; ++i) {
				if(idOfAll[i] > 0) {
					DeviceInfo basicInfo = dbOper.DBGetCamBasicInfoByID(idOfAll[i]);
					switch(basicInfo.getDeviceType()){
					case 3:
						node = new ChannelItem(p2p_rootnode, basicInfo.getName(), 
									RootType.NOT_ROOT, true, false, R.drawable.device_camera); 
						node.setDeviceInfo(basicInfo);
						p2p_rootnode.addChild(node);
						break;
					case 1:
						node = new ChannelItem(rtsp_rootnode, basicInfo.getName(), 
								RootType.NOT_ROOT, true, false, R.drawable.device_camera); 
						node.setDeviceInfo(basicInfo);
						rtsp_rootnode.addChild(node);
						break;
					case 0:
						node = new ChannelItem(rootnode, basicInfo.getName(), 
							RootType.NOT_ROOT, true, false, R.drawable.device_camera); 
						node.setDeviceInfo(basicInfo);
						rootnode.addChild(node);
						break;
					}
				}
			}
		}
		
		// The roots go in last, after their children, in the fixed order onvif, rtsp, p2p.
		nodeList.add(rootnode);
		nodeList.add(rtsp_rootnode);
		nodeList.add(p2p_rootnode);
	}
}
