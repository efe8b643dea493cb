/*
 * Handles a tap on a device row's check box. It toggles the row and its channels through the
 * adapter, then holds the limit of 64 checked channels. If only some channels end up checked, the
 * device row is left unchecked and drawn with the half-check image. A toast is shown unless
 * AppUtils.isFastClick() returns true.
 */
package com.zalrinor.realplay.favorites;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.melritro.msight.R;
import com.zalrinor.channelmanager.ChannelItem;
import com.zalrinor.widget.AppUtils;

class FavorCheckClickListener implements View.OnClickListener {
	final FavorDevAdapter adapter;

	private final ChannelItem item;
	private final int position;
	private final CheckBox checkBox;

	FavorCheckClickListener(FavorDevAdapter adapter, ChannelItem node, int index, CheckBox withCheckBox) {
		this.adapter = adapter;
		item = node;
		position = index;
		checkBox = withCheckBox;
	}

	@Override
	public void onClick(View arg0) {
		// At the limit, a partly checked device that is still unchecked is first marked checked.
		// toggleRow then flips it to unchecked, so applyCheck unchecks its channels instead of
		// trying to add more.
		if (adapter.countCheckedItems() >= 64) {
			if ((item.getCheckedChildCount() > 0) && (!item.isChecked())) {
				item.setChecked(true);
			}
		}
		adapter.toggleRow(position);

		if (item.getCheckedChildCount() > 0 && item.getCheckedChildCount() != item.getChildCount()) {

			if (AppUtils.isFastClick()) {
				item.setChecked(false);
				checkBox.setButtonDrawable(R.drawable.checkbox_half);
				adapter.notifyDataSetChanged();
				return;
			}
			item.setChecked(false);
			checkBox.setButtonDrawable(R.drawable.checkbox_half);
			AppUtils.showToast("64 " + adapter.context.getText(R.string.app_string_27));
		}
		if (adapter.debug) Log.e(adapter.TAG, ">>TotalCheckedItem==" + adapter.countCheckedItems());
		adapter.notifyDataSetChanged();
	}
}
