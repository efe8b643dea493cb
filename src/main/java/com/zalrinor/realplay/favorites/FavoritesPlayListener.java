/*
 * Plays a favorite chosen in the popup. If the node has children, it dismisses the popup on the
 * current RealPlayFragment and collects the children's device infos. It then calls
 * DBModifyAllViewIndexToZero, hands the list to the fragment, and closes and reloads its live view
 * streams. A node without children only shows a toast.
 */
package com.zalrinor.realplay.favorites;

import android.view.View;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.channelmanager.ChannelItem;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.realplay.RealPlayFragment;
import com.zalrinor.widget.AppUtils;

import java.util.ArrayList;
import java.util.List;

class FavoritesPlayListener implements View.OnClickListener {
	final FavoritesAdapter adapter; 

	private final ChannelItem node;

	FavoritesPlayListener(FavoritesAdapter holder, ChannelItem node) {
		this.adapter = holder;
		this.node = node;
	}

	@Override
	public void onClick(View v) {
		// clickEnabled is cleared and restored within this same call.
		if ( adapter.clickEnabled) {
			adapter.clickEnabled = false;							
			if (node.getChildCount() > 0) {
				// The current fragment is cast to RealPlayFragment, so this must fire only while
				// that fragment is shown.
				final RealPlayFragment fragment = (RealPlayFragment) MainFrameActivity.
						instance.getCurrentFragment();

				fragment.dismissFavoritesPopup();
				
				List<DeviceInfo> infoList = new ArrayList(); 
				DeviceInfo devInfo = null;
				for(int i=0; i<node.getChildCount(); i++) {
					ChannelItem channelChild = (ChannelItem)node.getChildren().get(i);
					// Null children, and children without device info, are left out of infoList.
					if(channelChild != null)
						devInfo = channelChild.getDeviceInfo();
					else devInfo=null;
					if(devInfo != null) 
						infoList.add(devInfo);
				}
				
				DB_Operators db_oper = DB_Operators.getInstance(MainFrameActivity.instance);
				db_oper.DBModifyAllViewIndexToZero();
				fragment.updateViewItems(infoList);
				fragment.liveViewGroup.closeAllStreams();
				fragment.liveViewGroup.reloadCameras();
				
			} else {
				AppUtils
						.showToast(MainFrameActivity.instance
								.getText(R.string.app_string_35)
								.toString());
			}
			adapter.clickEnabled = true;
		}
	}
}
