/*
 * Starts a swipe refresh: it sets the refreshing flag, shows the loading tip (0 is View.VISIBLE),
 * blocks touches on the content and runs a RefreshTask on a new thread, and message 3 undoes all
 * of this.
 */
package com.zalrinor.channelmanager;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
   final ChannelManagerFragment fragment;

   RefreshListener(ChannelManagerFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onRefresh() {
      this.fragment.setRefreshing(true);
      this.fragment.loadingLayout.setVisibility(0);
      this.fragment.contentLayout.setCanChildTouch(false);
      (new Thread(new RefreshTask(this))).start();
   }
}
