/*
 * Forwards a click to VideoPlayerFragment.slowDown; the clicked view is not used.
 */
package com.zalrinor.mediacenter;

import android.view.View;

class VideoFullscreenClickListener implements View.OnClickListener
{
    final VideoPlayerFragment player;

    VideoFullscreenClickListener(VideoPlayerFragment parentPlayer)
    {
        player = parentPlayer;
    }

    @Override
    public void onClick(View viewClicked)
    {
        player.slowDown();
    }
}
