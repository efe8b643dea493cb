package com.zalrinor.mediacenter;

import android.view.View;

/**
 * Forwards to fastForward.
 */
class VideoFastClickListener implements View.OnClickListener
{
    final VideoPlayerFragment player;

    VideoFastClickListener(VideoPlayerFragment parentPlayer)
    {
        player = parentPlayer;
    }

    @Override
    public void onClick(View viewClicked)
    {
        player.fastForward();
    }
}
