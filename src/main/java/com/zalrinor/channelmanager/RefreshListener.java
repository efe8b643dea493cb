package com.zalrinor.channelmanager;

import android.support.v4.n.co;

/**
 * Pull-to-refresh: blocks touch and shows the loading layout, then does the network work on a
 * background thread.
 */
class RefreshListener implements co {
   final ChannelManagerFragment fragment;

   RefreshListener(ChannelManagerFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void a() {
      this.fragment.setRefreshing(true);
      this.fragment.loadingLayout.setVisibility(0);
      this.fragment.contentLayout.setCanChildTouch(false);
      (new Thread(new RefreshTask(this))).start();
   }
}
