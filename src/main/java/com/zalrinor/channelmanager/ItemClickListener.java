/*
 * Handles taps in a playback channel list held by ChannelController. A tap on a leaf makes it the
 * single checked channel, and a tap on a group toggles it and rebuilds the visible rows.
 */
package com.zalrinor.channelmanager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.melritro.msight.R;

class ItemClickListener implements AdapterView.OnItemClickListener {
   final ChannelController controller;

   ItemClickListener(ChannelController controller) {
      this.controller = controller;
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      boolean checked = false;
      ChannelItem item = (ChannelItem)this.controller.playbackAdapter.getItem(position);
      RadioButton radioButton = (RadioButton)view.findViewById(R.id.playbackchannel_radiobutton);
      if(item.isLeaf()) {
         // Tapping the checked channel again does nothing, so a selection can be changed but not
         // cleared here.
         if(item.isChecked()) {
            return;
         }

         // Everything is unchecked first, so only one channel stays checked.
         this.controller.playbackAdapter.uncheckAll();
         this.controller.playbackAdapter.selectedChannel = item;
         // Always true at this point, because a checked item has already returned.
         if(!item.isChecked()) {
            checked = true;
         }

         radioButton.setChecked(checked);
         item.setChecked(checked);
         // The parent group shows the same checked state as its selected child.
         item.getParent().setChecked(item.isChecked());
      } else {
         this.controller.playbackAdapter.toggleChecked(position);
         this.controller.playbackAdapter.rebuildVisibleList();
      }

      this.controller.playbackAdapter.notifyDataSetChanged();
   }
}
