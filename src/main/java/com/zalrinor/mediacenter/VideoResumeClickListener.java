package com.zalrinor.mediacenter;

import android.view.View;

/**
 * The play button shown over a paused video: forwards the click to the player's play/pause toggle.
 */
class VideoResumeClickListener implements View.OnClickListener
{
    final VideoPlayerFragment player;

    VideoResumeClickListener(VideoPlayerFragment parentPlayer)
    {
        player = parentPlayer;
    }

    @Override
    public void onClick(View viewClicked)
    {
        player.togglePlayPause();
    }
}
