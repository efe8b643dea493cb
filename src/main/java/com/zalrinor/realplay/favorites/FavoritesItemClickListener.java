/*
 * Handles taps in the channel picker of FavoritesDeviceAddFragment. A leaf row toggles its own
 * check, unless 64 channels are already checked and the row is unchecked, and then the parent's
 * check and the row's check box image are updated. Any other row calls invertRowCheck and
 * rebuildVisible on the adapter. The adapter is notified at the end of every path.
 */
package com.zalrinor.realplay.favorites;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.melritro.msight.R;
import com.zalrinor.channelmanager.ChannelItem;
import com.zalrinor.widget.AppUtils;

class FavoritesItemClickListener implements AdapterView.OnItemClickListener {
    final FavoritesDeviceAddFragment fragment;

    FavoritesItemClickListener(final FavoritesDeviceAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        final ChannelItem item = (ChannelItem)this.fragment.adapter.getItem(position);
        final CheckBox box_item = (CheckBox)view.findViewById(R.id.realplaychannel_checkbox);
        if (item.isLeaf()) {
            // At most 64 channels may be checked at once
            if (this.fragment.adapter.countCheckedItems() >= 64 && !item.isChecked()) {
                // A fast repeat tap at the cap just forces the row unchecked and returns without a
                // toast. A normal tap clears the parent's check and shows "64 " followed by the
                // localized tip.
                if (AppUtils.isFastClick()) {
                    item.setChecked(false);
                    box_item.setButtonDrawable(R.drawable.ck_grey_unchecked);
                    this.fragment.adapter.notifyDataSetChanged();
                    return;
                }
                item.getParent().setChecked(false);
                box_item.setButtonDrawable(R.drawable.ck_grey_unchecked);
                AppUtils.showToast("64 " + this.fragment.getText(R.string.st_tip_max_selected));
            }
            else {
                item.setChecked(!item.isChecked());
                this.fragment.adapter.updateCheckedList(item, item.isChecked());
                if (!item.isChecked()) {
                    if (this.fragment.debug) {
                        Log.e(this.fragment.tag, "Checked Children: " + item.getParent().getCheckedChildCount());
                    }
                    if (item.getParent().getCheckedChildCount() <= 0) {
                        item.getParent().setChecked(false);
                        box_item.setButtonDrawable(R.drawable.ck_grey_checked);
                    }
                    else {
                        item.getParent().setChecked(false);
                        box_item.setButtonDrawable(R.drawable.ck_grey_unchecked);
                    }
                }
                else {
                    // The parent stays checked only when allChildrenChecked reports every child
                    // checked; otherwise it is cleared again. Example: checking the last unchecked
                    // of three children leaves the parent checked.
                    item.getParent().setChecked(true);
                    if (this.fragment.adapter.allChildrenChecked(item.getParent())) {
                        box_item.setButtonDrawable(R.drawable.ck_grey_checked);
                    }
                    else {
                        item.getParent().setChecked(false);
                        box_item.setButtonDrawable(R.drawable.ck_grey_unchecked);
                    }
                }
                if (this.fragment.debug) {
                    Log.e(this.fragment.tag, new StringBuilder().append(this.fragment.adapter.countCheckedItems()).toString());
                }
            }
        }
        else {
            this.fragment.adapter.invertRowCheck(position);
            this.fragment.adapter.rebuildVisible();
        }
        this.fragment.adapter.notifyDataSetChanged();
    }
}
