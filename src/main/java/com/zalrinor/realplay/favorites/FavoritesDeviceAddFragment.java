/*
 * Builds the list for adding channels to a favorites group. onCreateView reads the group's id list
 * from the database and creates the adapter over the still-empty items list. It then fills items
 * with NVR devices and their cameras and calls setItems, so the adapter flattens the filled tree.
 * Cameras named in the group's id list start checked and are recorded in the adapter, so the
 * adapter must exist before loadDevices runs. Only devices of type 2 are listed.
 */
package com.zalrinor.realplay.favorites;

import com.melritro.msight.R;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.RootType;
import com.zalrinor.channelmanager.ChannelItem;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.userguide.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

public class FavoritesDeviceAddFragment extends Fragment {
	boolean debug = WelcomeActivity.debugMode;
	String tag = "FavorDevAddAct";
	private ListView listView;
	private LinearLayout container;
	private View rootView;
	public FavorDevAdapter adapter;
	public int groupId = 0;
	private String idList;
	private List items = new ArrayList();

	public FavoritesDeviceAddFragment() {

	}

	/**
	 * Clears and rebuilds items. The adapter's checkedItems is not cleared here.
	 */
	private void loadDevices() {
		items.clear();
		DB_Operators db = DB_Operators.getInstance(MainFrameActivity.instance);
		int[] mainDevIds = db.DBGetCamIDsFilter();
		// idList must be non-null. An empty idList splits into a single empty entry, which the
		// inner loop treats as the end.
		String[] split = idList.split(";");
		Log.i("test favorite", "the favidslist=" + idList + "the length=" + split.length);
		if (mainDevIds.length  > 0) {
			for(int i=0; i <  mainDevIds.length; i++){
				DeviceInfo info = db.DBGetCamBasicInfoByID(mainDevIds[i]);
				switch (info.getDeviceType()){
				case 2:
					// Device root node: no parent, its id is the device id as text, and its type
					// is NVR_ROOT.
					ChannelItem videoDev =  new ChannelItem(null,
							String.valueOf(info.getId()),
							RootType.NVR_ROOT ,
							false,
							false,
							R.drawable.device_nvr) ;

					List<DeviceInfo> camInfos = new ArrayList<DeviceInfo>();

					DB_Operators db2 = DB_Operators.getInstance(MainFrameActivity.instance);

					camInfos = db2.DBGetCamBasicInfosByExtraID(mainDevIds[i]);

					// entries of the id list are "installDeviceId-channelId"
					for (int j = 0; j < camInfos.size(); j++) {
						boolean checked = false;
						for(String s : split) {
							// An empty entry ends the matching for this camera, so entries after
							// it are not looked at.
							if(s.equals("")){
								break;
							}
							// Each entry needs a '-' and numeric parts, or the index or
							// Integer.valueOf throws. Example: "12-3" matches a camera whose extra
							// id is 12 and whose channel number is 3.
							String dev = s.split("-")[0];
							String cha = s.split("-")[1];
							int install_dev_id = Integer.valueOf(dev);
							int channel_dev_id = Integer.valueOf(cha);
							if(camInfos.get(j).getExtraId() == install_dev_id && camInfos.get(j).getChannelNo() == channel_dev_id){
								checked = true;
							}

						}
						// Camera node parented to the device, with the camera id and the checked
						// state found above.
						ChannelItem subitem  = new ChannelItem(videoDev,
								String.valueOf(camInfos.get(j).getId()),
								RootType.NOT_ROOT,
								true,
								checked,
								R.drawable.device_camera);
						subitem.setDeviceInfo(camInfos.get(j));
						videoDev.addChild(subitem);
						if(checked){
							// Recording pre-checked cameras lets the save step include them
							// without further clicks.
							adapter.updateCheckedList(subitem, true);
						}
					}

					videoDev.setDeviceInfo(info);
					items.add(videoDev);
					break;
				default:
					break;
				}
			}
		}
	}
	private void findContainer() {
		container = (LinearLayout) rootView.findViewById(R.id.favoritesdeviceadd_list_layout);
	}
	private void setListeners() {
		listView.setOnItemClickListener(new FavoritesItemClickListener(this));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Keeps the main activity's stored language in step with the new locale.
		if (!newConfig.locale.getLanguage().equals(
				MainFrameActivity.instance.language)) {
			if (debug) Log.e(tag,MainFrameActivity.instance.language + "-->" + newConfig.locale.getLanguage());
			MainFrameActivity.instance.language = newConfig.locale.getLanguage();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.favoritesdeviceadd_activity, null);

		groupId = MainFrameActivity.instance.currentFavoritesId;

		findContainer();

		//get favoriteID group data
		DB_Operators db = DB_Operators.getInstance(MainFrameActivity.instance);

		idList = db.DBGetFavoritesById(groupId).getIdList();

		// The ListView is created in code and added to the layout container below.
		listView = new ListView(MainFrameActivity.instance);

		listView.setDivider(getResources().getDrawable(R.drawable.sep_line));

		adapter = new FavorDevAdapter(MainFrameActivity.instance,items);

		// Fills the same items list the adapter was built with. setItems then re-flattens it,
		// since the constructor saw an empty list.
		loadDevices();

		adapter.setItems(items);

		listView.setAdapter(adapter);

		this.container.addView(listView);

		setListeners();

		return rootView;
	}
}
