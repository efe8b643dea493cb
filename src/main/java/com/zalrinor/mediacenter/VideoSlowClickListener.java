package com.zalrinor.mediacenter;

import android.view.View;

/**
 * Forwards to slowDown.
 */
class VideoSlowClickListener implements View.OnClickListener
{
    final VideoPlayerFragment player;

    VideoSlowClickListener(VideoPlayerFragment parentPlayer)
    {
        player = parentPlayer;
    }

    @Override
    public void onClick(View viewClicked)
    {
        player.slowDown();
    }
}
