/*
 * Handles taps in the channel list. A leaf row toggles its check mark, up to 64 checked channels,
 * and copies that state to every row with the same device id, updating those rows' parents to
 * match. A group row goes to the adapter's toggleCheckedAt and refreshVisibleItems. All state
 * lives in the owning fragment's adapter, and the list is redrawn after each tap.
 */
package com.zalrinor.channelmanager;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.melritro.msight.R;
import com.zalrinor.widget.AppUtils;

class ChannelItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ChannelManagerFragment owner;

    ChannelItemClickListener(ChannelManagerFragment channelmanagerfragment) {
        super();
        owner=  channelmanagerfragment;
    }

    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        ChannelItem channelItem = (ChannelItem) owner.adapter.getItem(position);
        CheckBox ckbSelect = (CheckBox) item.findViewById(R.id.realplaychannel_checkbox);
        if (channelItem.isLeaf()) {
            // at most 64 channels may be checked at once
            if (owner.adapter.countCheckedChannels() < 64 || channelItem.isChecked()) {
                channelItem.setChecked(!channelItem.isChecked());
                if (!channelItem.isChecked()) {
                    // Unchecks every item whose device id equals the tapped item's, and clears
                    // each such item's parent once that parent has no checked children left.
                    for (int i = 0; i < owner.adapter.getAllItems().size(); i++) {
                        if (channelItem.getDeviceInfo().getId() == ((ChannelItem) owner.adapter.getAllItems().get(i)).getDeviceInfo().getId()) {
                            ((ChannelItem) owner.adapter.getAllItems().get(i)).setChecked(false);
                            if (((ChannelItem) owner.adapter.getAllItems().get(i)).getParent().getCheckedChildCount() <= 0) {
                                ((ChannelItem) owner.adapter.getAllItems().get(i)).getParent().setChecked(false);
                            }
                        }
                    }
                    if (owner.debugEnabled) {
                        Log.e(owner.logTag, "Checked Children: " + channelItem.getParent().getCheckedChildCount());
                    }
                    // Either way the parent ends up unchecked; only the drawable differs:
                    // select_07 when no child is checked, the normal one otherwise.
                    if (channelItem.getParent().getCheckedChildCount() <= 0) {
                        channelItem.getParent().setChecked(false);
                        ckbSelect.setButtonDrawable(R.drawable.umi_m_pm_cmn_s_select_07);
                    } else {
                        channelItem.getParent().setChecked(false);
                        ckbSelect.setButtonDrawable(R.drawable.umi_m_pm_cmn_s_select_normal);
                    }
                } else {
                    // Checks every item sharing the tapped item's device id, and checks its parent
                    // once the parent's checked-child count equals its child count.
                    for (int i = 0; i < owner.adapter.getAllItems().size(); i++) {
                        if (channelItem.getDeviceInfo().getId() == ((ChannelItem) owner.adapter.getAllItems().get(i)).getDeviceInfo().getId()) {
                            ((ChannelItem) owner.adapter.getAllItems().get(i)).setChecked(true);
                            if (((ChannelItem) owner.adapter.getAllItems().get(i)).getParent().getCheckedChildCount() == ((ChannelItem) owner.adapter.getAllItems().get(i))
                                    .getParent().getChildCount()) {
                                ((ChannelItem) owner.adapter.getAllItems().get(i)).getParent().setChecked(true);
                            }
                        }
                    }
                    // The parent is checked first, then reverted if allChildrenChecked is false,
                    // so it stays checked only when every child is.
                    channelItem.getParent().setChecked(true);
                    if (owner.adapter.allChildrenChecked(channelItem.getParent())) {
                        ckbSelect.setButtonDrawable(R.drawable.umi_m_pm_cmn_s_select_07);
                    } else {
                        channelItem.getParent().setChecked(false);
                        ckbSelect.setButtonDrawable(R.drawable.umi_m_pm_cmn_s_select_normal);
                    }
                }
                if (owner.debugEnabled) {
                    Log.e(owner.logTag, owner.adapter.countCheckedChannels() + "");
                }
            } else {
                // Over the cap: when AppUtils.isFastClick() is true, the item is forced unchecked
                // and the list redrawn, and the method returns without a toast.
                if (AppUtils.isFastClick()) {
                    channelItem.setChecked(false);
                    ckbSelect.setButtonDrawable(R.drawable.umi_m_pm_cmn_s_select_normal);
                    owner.adapter.notifyDataSetChanged();
                    return;
                }
                channelItem.getParent().setChecked(false);
                ckbSelect.setButtonDrawable(R.drawable.umi_m_pm_cmn_s_select_normal);
                // The toast text is "64 " followed by the fragment's text resource with that id.
                AppUtils.showToast(new StringBuilder(String.valueOf(64) + " ")
                        .append(owner.getText(0x7f0c0072).toString()).toString());
            }
        } else {
            owner.adapter.toggleCheckedAt(position);
            owner.adapter.refreshVisibleItems();
        }
        owner.adapter.notifyDataSetChanged();
    }
}
