/*
 * On a click the player stops playback first, and only then is closeAndReturn called on
 * VideoPlayerFragment.
 */
package com.zalrinor.mediacenter;

import android.view.View;

class VideoReplayClickListener implements View.OnClickListener
{
    final VideoPlayerFragment player;

    VideoReplayClickListener(VideoPlayerFragment parentPlayer)
    {
        player = parentPlayer;
    }

    @Override
    public void onClick(View viewClicked)
    {
        player.stopPlayback();
        player.closeAndReturn();
    }
}
