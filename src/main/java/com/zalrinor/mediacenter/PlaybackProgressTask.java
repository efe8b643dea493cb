/*
 * Timer task that sends messages to VideoPlayerFragment's handler on each run: message 1 while the
 * video is loaded and not paused, and message 2 once hideCountdown has counted up to 5. Starting
 * from 0, five runs raise the count to 5, and every run after that sends 2 until something resets
 * it. A hideCountdown of -1 stops the counting, and nothing runs while handler is null.
 */
package com.zalrinor.mediacenter;

import android.os.Message;

import java.util.TimerTask;

class PlaybackProgressTask extends TimerTask
{
    final VideoPlayerFragment player;

    PlaybackProgressTask(VideoPlayerFragment parentPlayer)
    {
        player = parentPlayer;
    }

    @Override
    public void run()
    {
        if(player.handler != null)
        {
            if(player.isLoaded && !player.isPaused)
            {
                Message message = player.handler.obtainMessage(1);
                player.handler.sendMessage(message);
            }

            if(player.hideCountdown >= 0)
            {
                if(player.hideCountdown < 5)
                    player.hideCountdown++;
                else
                {
                    Message hide = player.handler.obtainMessage(2);
                    player.handler.sendMessage(hide);
                }
            }
        }
    }
}
