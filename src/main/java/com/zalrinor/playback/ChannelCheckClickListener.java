/*
 * Handles clicks on a root row's radio button: if that row is unchecked, it clears all channels,
 * checks the row at its list position plus its first-child chain, and redraws.
 */
package com.zalrinor.playback;

import android.view.View;

import com.zalrinor.channelmanager.ChannelItem;

class ChannelCheckClickListener implements android.view.View.OnClickListener
{
  private final ChannelItem channel;
  private final int position;
  final PlaybackChannelAdapter adapter;

  ChannelCheckClickListener(PlaybackChannelAdapter paramAdapter, ChannelItem paramChannel, int paramInt)
  {
    this.adapter = paramAdapter;
    this.channel = paramChannel;
    this.position = paramInt;
  }

  public void onClick(View paramView)
  {
    // Clicking a row that is already checked does nothing.
    if (!this.channel.isChecked()) {
      this.adapter.uncheckAll();
      this.adapter.selectItem(this.position);
      this.adapter.notifyDataSetChanged();
    }
  }
}
