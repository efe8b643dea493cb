/*
 * Saves the picked channels into the current favorites group and closes the screen with result
 * code 1. The DeviceInfo ids of the first countCheckedItems() recorded nodes, each followed by
 * ';', form the id list. That list is stored with the title text under activity.favoritesId.
 * Example: channels with ids 4 and 9 give "4;9;".
 */
package com.zalrinor.realplay.favorites;

import android.view.View;

import com.melritro.msight.R;
import com.zalrinor.channelmanager.ChannelItem;
import com.zalrinor.database.DB_MsFavorites;
import com.zalrinor.database.DB_Operators;

class FavoritesAddSaveListener implements View.OnClickListener {
	final FavoritesDeviceAddActivity activity;

	FavoritesAddSaveListener(FavoritesDeviceAddActivity withActivity) {
		activity = withActivity;
	}

	@Override
	public void onClick(View v) {

		StringBuilder builder = new StringBuilder("");
		int checkedNum = activity.channelAdapter.countCheckedItems();
		for (int i = 0; i < checkedNum; i++) {
			ChannelItem item = activity.channelAdapter.getCheckedItem(i);
			// Stops early when fewer nodes are recorded than countCheckedItems reports.
			if (item == null)
				break;

			builder.append(item.getDeviceInfo().getId()).append(";");
		}

		DB_Operators db = DB_Operators.getInstance(activity);
		DB_MsFavorites group = new DB_MsFavorites(activity.titleView.getText().toString(), builder.toString());
		db.DBModifyFavoritesByID(activity.favoritesId, group);
		activity.setResult(1);
		activity.finish();
		activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.slide_out);
	}
}
