/*
 * Forwards a click to VideoPlayerFragment.pickPicture; the clicked view is not used.
 */
package com.zalrinor.mediacenter;

import android.view.View;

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
        player.pickPicture();
    }
}
