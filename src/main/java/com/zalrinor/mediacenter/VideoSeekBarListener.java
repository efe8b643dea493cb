/*
 * Connects the seek bar to VideoPlayerFragment's static player. Starting a drag sets hideCountdown
 * to -1 so the controls stay up, releasing sets it to 0 to restart the countdown, and changes made
 * by the user seek the video.
 */
package com.zalrinor.mediacenter;

import android.widget.SeekBar;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final VideoPlayerFragment player;

    VideoSeekBarListener(VideoPlayerFragment parentPlayer)
    {
        player = parentPlayer;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        player.hideCountdown = 0;
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        player.hideCountdown = -1;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if(fromUser)
        {
            if(player.isLoaded && (VideoPlayerFragment.player != null))
            {
                // Progress is scaled as thousandths of the duration: progress 250 with duration
                // 60000 gives round(250 * 60000 / 1000) = 15000.
                int seekMilliseconds = Math.round(seekBar.getProgress() *
                        VideoPlayerFragment.player.GetVideoDuration() / 1000.0F);
                VideoPlayerFragment.player.SeekTime(seekMilliseconds);
            }
        }
    }
}
