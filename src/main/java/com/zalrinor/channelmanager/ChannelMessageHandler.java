/*
 * Applies results from the worker threads to the fragment's views, chosen by message code. Codes 1
 * and 2 show refresh progress, and 2 also redisplays the partly rebuilt treeItems. Code 3 ends a
 * refresh by reloading from the database, code 4 updates the connect dialog text, and code 5 ends
 * the play flow by either reporting failure or opening live view.
 */
package com.zalrinor.channelmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;
import com.melritro.msight.R;
import com.zalrinor.realplay.RealPlayFragment;
import com.zalrinor.widget.AppUtils;

class ChannelMessageHandler extends Handler {
   final ChannelManagerFragment fragment;

   ChannelMessageHandler(ChannelManagerFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void handleMessage(Message msg) {
      switch(msg.what) {
      // Sent when an NVR failed to connect, so only the text changes.
      case 1:
         this.fragment.statusText.setText(this.fragment.getString(R.string.is_refreshing) + String.valueOf(msg.obj));
         break;
      case 2:
         this.fragment.adapter.setRootItems(this.fragment.treeItems);
         this.fragment.adapter.notifyDataSetChanged();
         this.fragment.statusText.setText(this.fragment.getString(R.string.is_refreshing) + String.valueOf(msg.obj));
         break;
      // End of a refresh. The database rows written during the refresh replace treeItems, and
      // touches and the swipe spinner are released again.
      case 3:
         this.fragment.loadChannels();
         this.fragment.adapter.setRootItems(this.fragment.channelList);
         this.fragment.adapter.notifyDataSetChanged();
         this.fragment.setRefreshing(false);
         // 8 is View.GONE.
         this.fragment.loadingLayout.setVisibility(8);
         this.fragment.contentLayout.setCanChildTouch(true);
         this.fragment.swipeRefresh.setRefreshing(false);
         break;
      case 4:
         this.fragment.progressText.setText(String.valueOf(msg.obj));
         break;
      // obj is the Integer count of selected cameras posted by SaveSelectionTask.
      case 5:
         if(this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
         }

         // A count of zero means no selected camera was found after connecting, so the list is
         // reloaded and the user stays here.
         if(((Integer)msg.obj).intValue() == 0) {
            AppUtils.showToast(this.fragment.getText(R.string.link_failure).toString());
            this.fragment.loadChannels();
            this.fragment.adapter.setRootItems(this.fragment.channelList);
            this.fragment.adapter.notifyDataSetChanged();
         } else {
            // Opens live view with viewDeviceID_to_real set to 0, the same way PlayClickListener
            // does.
            RealPlayFragment realPlay = MainFrameActivity.realPlayFragment;
            if(realPlay.getArguments() != null) {
               realPlay.getArguments().clear();
               realPlay.getArguments().putInt("viewDeviceID_to_real", 0);
            } else {
               Bundle args = new Bundle();
               args.putInt("viewDeviceID_to_real", 0);
               realPlay.setArguments(args);
            }

            MainFrameActivity.instance.showPage(Page.LIVEVIEW);
            MainFrameActivity.instance.switchFragment(realPlay);
         }
      }

   }
}
