package com.zalrinor.mediacenter;

import android.view.View;

/**
 * Takes a snapshot of the video being played.
 */
class VideoSnapshotClickListener implements View.OnClickListener
{
    final VideoPlayerFragment player;

    VideoSnapshotClickListener(VideoPlayerFragment parentPlayer)
    {
        player = parentPlayer;
    }

    @Override
    public void onClick(View viewClicked)
    {
        player.pickPicture();
    }
}
