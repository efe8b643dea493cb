/*
 * Shows the channels of the current favorite as a read-only list. onCreateView reads
 * MainFrameActivity.instance.currentFavoritesId and loads that favorite's id list from the
 * database. loadNodes then turns each matching channel into a disabled ChannelItem, which a
 * ChannelNodeAdapter shows from the shared nodes list.
 */
package com.zalrinor.realplay.favorites;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.melritro.msight.RootType;
import com.zalrinor.channelmanager.ChannelItem;
import com.zalrinor.database.DB_MsFavorites;
import com.zalrinor.database.DB_Operators;

import java.util.ArrayList;
import java.util.List;

/**
 * 	 fragment for displaying favorites child list in real play body
 *   control the child items list the body displaying 
 */
public class FavoritesListFragment extends Fragment {

	private List nodes = new ArrayList();
	public ChannelNodeAdapter adapter;
	
	public int favoritesId = 0;

	private View rootView;
	private ListView listView;
	private LinearLayout container;
	private String idList;

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.favoritesinfo_fragment,
				null);
		/*
		 * set up the data from the favorites info
		 */
		favoritesId = MainFrameActivity.instance.currentFavoritesId;

		findContainer();
		
		DB_Operators dbOper = DB_Operators.getInstance(MainFrameActivity.instance);
		DB_MsFavorites favorites = dbOper.DBGetFavoritesById(favoritesId);
		
		idList = favorites.getIdList();

		listView = new ListView(MainFrameActivity.instance);
		listView.setDivider((this.getResources().getDrawable(R.drawable.sep_line)));
		
		// The adapter wraps the same list that loadNodes fills, so a notifyDataSetChanged
		// afterwards shows the loaded rows.
		adapter = new ChannelNodeAdapter(nodes);
		loadNodes();
		Log.i("", "after the initNodeList the m_rootNodes size = " + nodes.size());
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);

		this.container.addView(listView);
		
		ImageView toggle = (ImageView) inflater.inflate(R.layout.devicemanage_list_sep_line, null);
		this.container.addView(toggle);
		
		return rootView;
	}
	

	private void findContainer() {
		container = (LinearLayout) rootView.findViewById(R.id.favoritesinfo_list_layout);
	}


	private void loadNodes() {
		nodes.clear();
		DB_Operators dbOper = DB_Operators.getInstance(MainFrameActivity.instance);
		int[] idOfAll = dbOper.DBGetCamIDsFilter();

		// An entry looks like "4-2". An entry without '-' makes the [1] index throw.
		String[] channelNodeIdsSplit = idList.split(";"); // group id - channel no
		
		if(idOfAll.length > 0) {
			
			for(int i=0; i<idOfAll.length; ++i) {
				List<DeviceInfo> basicInfos = new ArrayList();
				// Each camera's channel infos are fetched by extra id and matched against every
				// entry. A match needs both the extra id and the channel number to agree.
				basicInfos = dbOper.DBGetCamBasicInfosByExtraID(idOfAll[i]);
				for(int j =0; j<basicInfos.size(); j++) {
					for(String channelNodeIdStr : channelNodeIdsSplit) {
						// An empty entry ends the scan of the remaining entries for this channel.
						if(channelNodeIdStr.equals("")) break; 
						int group_id = Integer.valueOf(channelNodeIdStr.split("-")[0]);
						int branch_no  = Integer.valueOf(channelNodeIdStr.split("-")[1]);
						if(basicInfos.get(j).getExtraId() == group_id && basicInfos.get(j).getChannelNo() == branch_no) { 
							// make new node_item for current branch child node
							ChannelItem node = new ChannelItem(null, String.valueOf(basicInfos.get(j).getId()), 
														RootType.RTSP_ROOT, false, false, R.drawable.device_camera);
							// Nodes are disabled, named by device id and ordered by the database's
							// camera order rather than by the favorite's list. A repeated entry
							// adds the same channel twice.
							node.enabled = false;
							node.setViewIndex(-1);
							node.setViewIndex(-1);
							node.setDeviceInfo(basicInfos.get(j));
							nodes.add(node);
						} 
					}
				}
			}
		}
	}
}
