/*
 * Handles a tap on a row of the add-favorites list. A tap on a channel toggles it under the same
 * 64-channel limit, checkedItems update and parent-state rules as the channel check box. A tap on
 * a group flips its expanded flag and rebuilds the visible rows. The adapter is redrawn
 * afterwards.
 */
package com.zalrinor.realplay.favorites;

import com.melritro.msight.R;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.zalrinor.channelmanager.ChannelItem;
import com.zalrinor.widget.AppUtils;

class FavoritesAddItemClickListener implements AdapterView.OnItemClickListener {
	final FavoritesDeviceAddActivity activity;
	FavoritesAddItemClickListener(FavoritesDeviceAddActivity withActivity) {
		activity = withActivity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		ChannelItem item = (ChannelItem) activity.channelAdapter.getItem(position);
		// The check box is taken from the tapped row view so its drawable can be changed directly.
		CheckBox checkBox = (CheckBox)view.findViewById(R.id.realplaychannel_checkbox);
		if (item.isLeaf()) {

			if (activity.channelAdapter.countCheckedItems()  >= 64
					&& !item.isChecked()) {

				if (AppUtils.isFastClick()) {
					item.setChecked(false);
					checkBox.setButtonDrawable(R.drawable.checkbox_half);
					activity.channelAdapter.notifyDataSetChanged();
					return;
				}
				// On refusal outside a fast click, it is the parent group that is unchecked here,
				// not the channel.
				item.getParent().setChecked(false);
				checkBox.setButtonDrawable(R.drawable.checkbox_half);
				AppUtils.showToast("64 " + activity.getText(R.string.app_string_27));
			} else {
				item.setChecked(!item.isChecked());

				activity.channelAdapter.updateCheckedList(item, item.isChecked());

				if (!item.isChecked()) {
					if (activity.debugEnabled) Log.e(activity.logTag, "Checked Children: " + item.getParent().getCheckedChildCount());
					if (item.getParent().getCheckedChildCount() <= 0) {
						item.getParent().setChecked(false);
						checkBox.setButtonDrawable(R.drawable.checkbox_selector);
					} else {
						item.getParent().setChecked(false);
						checkBox.setButtonDrawable(R.drawable.checkbox_half);
					}
				} else {
					item.getParent().setChecked(true);
					if (activity.channelAdapter.allChildrenChecked(item.getParent())) {
						checkBox.setButtonDrawable(R.drawable.checkbox_selector);
					} else {
						item.getParent().setChecked(false);
						checkBox.setButtonDrawable(R.drawable.checkbox_half);
					}
				}
				if (activity.debugEnabled) Log.e(activity.logTag, ""+activity.channelAdapter.countCheckedItems());
			}
		} else {
			// invertRowCheck flips the flag by visible position, then rebuildVisible recomputes
			// the rows, so every row below this one changes position.
			activity.channelAdapter.invertRowCheck(position);
			activity.channelAdapter.rebuildVisible();
		}
		activity.channelAdapter.notifyDataSetChanged();
	}
}
