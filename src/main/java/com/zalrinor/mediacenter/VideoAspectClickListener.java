/*
 * Forwards a click to VideoPlayerFragment.fastForward; the clicked view is not used.
 */
package com.zalrinor.mediacenter;

import android.view.View;

class VideoAspectClickListener implements View.OnClickListener
{
    final VideoPlayerFragment player;

    VideoAspectClickListener(VideoPlayerFragment parentPlayer)
    {
        player = parentPlayer;
    }

    @Override
    public void onClick(View viewClicked)
    {
        player.fastForward();
    }
}
