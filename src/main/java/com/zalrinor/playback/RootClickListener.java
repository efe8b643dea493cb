/*
 * Handles clicks on a leaf row's radio button: clears every check, makes the row's channel
 * selectedChannel, flips its checked flag, copies that flag to its parent and redraws the list.
 */
package com.zalrinor.playback;

import android.view.View;

import com.zalrinor.channelmanager.ChannelItem;

class RootClickListener implements android.view.View.OnClickListener {
	private final ChannelItem channel;
	final PlaybackChannelAdapter adapter;

	RootClickListener(PlaybackChannelAdapter paramAdapter, ChannelItem paramChannel) {
		this.adapter = paramAdapter;
		this.channel = paramChannel;
	}

	public void onClick(View paramView) {

		adapter.uncheckAll();

		adapter.selectedChannel = channel;

		channel.setChecked(!channel.isChecked());
		channel.getParent().setChecked(channel.isChecked());

		this.adapter.notifyDataSetChanged();
	}
}
