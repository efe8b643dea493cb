/*
 * Forwards a click to VideoPlayerFragment.togglePlayPause; the clicked view is not used.
 */
package com.zalrinor.mediacenter;

import android.view.View;

class VideoPlayerBackClickListener implements View.OnClickListener
{
    final VideoPlayerFragment player;

    VideoPlayerBackClickListener(VideoPlayerFragment parentPlayer)
    {
        player = parentPlayer;
    }

    @Override
    public void onClick(View viewClicked)
    {
        player.togglePlayPause();
    }
}
