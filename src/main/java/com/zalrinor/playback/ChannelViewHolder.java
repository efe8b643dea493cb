/*
 * Caches the child views of one inflated channel row so getView can refill a recycled row without
 * looking them up again.
 */
package com.zalrinor.playback;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

public class ChannelViewHolder
{
  TextView titleView;
  TextView subtitleView;
  ImageView typeIcon;
  ImageView statusIcon;
  RadioButton checkBox;
  final PlaybackChannelAdapter adapter;
  
  public ChannelViewHolder(PlaybackChannelAdapter paramAdapter)
  {
    this.adapter = paramAdapter;
  }
}
