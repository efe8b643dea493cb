package com.zalrinor.mediacenter;

import android.view.View;

/**
 * Forwards to togglePlayPause.
 */
class VideoPlayPauseClickListener implements View.OnClickListener
{
    final VideoPlayerFragment player;

    VideoPlayPauseClickListener(VideoPlayerFragment parentPlayer)
    {
        player = parentPlayer;
    }

    @Override
    public void onClick(View viewClicked)
    {
        player.togglePlayPause();
    }
}
