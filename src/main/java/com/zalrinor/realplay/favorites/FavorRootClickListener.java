/*
 * Handles a click on a channel row's check box. At 64 checked channels, an unchecked channel is
 * refused: it stays unchecked, gets the half image, and a toast is shown unless isFastClick()
 * returns true. Otherwise the channel is toggled, recorded in the adapter's checkedItems, and its
 * state is copied to every node with the same DeviceInfo id. The parent group is marked checked
 * only when all its channels are checked. The adapter is redrawn in every case.
 */
package com.zalrinor.realplay.favorites;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.melritro.msight.R;
import com.zalrinor.channelmanager.ChannelItem;
import com.zalrinor.widget.AppUtils;

import java.util.List;

class FavorRootClickListener implements View.OnClickListener {
	final FavorDevAdapter adapter;

	private final ChannelItem item;
	private final CheckBox checkBox;

	FavorRootClickListener(FavorDevAdapter adapter, ChannelItem node, CheckBox withCheckBox) {
		this.adapter = adapter;
		item = node;
		checkBox = withCheckBox;
	}

	@Override
	public void onClick(View view) {
		if (adapter.countCheckedItems()  >= 64 && !item.isChecked()) {

			if (AppUtils.isFastClick()) {
				adapter.notifyDataSetChanged();
				item.setChecked(false);
				checkBox.setButtonDrawable(R.drawable.checkbox_half);
				return;
			}
			item.setChecked(false);
			checkBox.setButtonDrawable(R.drawable.checkbox_half);
			AppUtils.showToast("64 " + adapter.context.getText(R.string.app_string_27));
		} else {
			item.setChecked(!item.isChecked());
			adapter.updateCheckedList(item, item.isChecked());
			List flatList = adapter.getFlatItems();
			for (int j = 0; j < flatList.size(); j++) {
				ChannelItem candidate = (ChannelItem) flatList.get(j);
				// Nodes without DeviceInfo are skipped. Matching by device id also reaches the
				// same channel listed under another root, and when unchecking each match's parent
				// is unchecked as well.
				if (candidate.getDeviceInfo() != null && candidate.getDeviceInfo().getId() == item.getDeviceInfo().getId()) {
					candidate.setChecked(item.isChecked());
					if (!item.isChecked())
						candidate.getParent().setChecked(item.isChecked());
				}
			}
			//Check the group button according to the situation state
			if (!item.isChecked()) {
				if (adapter.debug) Log.e(adapter.TAG, "Checked Children: " + item.getParent().getCheckedChildCount());
				if (item.getParent().getCheckedChildCount() <= 0) {
					item.getParent().setChecked(false);
					checkBox.setButtonDrawable(R.drawable.checkbox_selector);
				} else {
					item.getParent().setChecked(false);
					checkBox.setButtonDrawable(R.drawable.checkbox_half);
				}
			} else {
				// The parent is set checked first and unchecked again if allChildrenChecked finds
				// any channel still unchecked.
				item.getParent().setChecked(true);
				if (adapter.allChildrenChecked(item.getParent())) {
					checkBox.setButtonDrawable(R.drawable.checkbox_selector);
				} else {
					item.getParent().setChecked(false);
					checkBox.setButtonDrawable(R.drawable.checkbox_half);
				}
			}
			if (adapter.debug) Log.e(adapter.TAG, ">>TotalCheckedItem==" + adapter.countCheckedItems());
		}
		adapter.notifyDataSetChanged();
	}
}
