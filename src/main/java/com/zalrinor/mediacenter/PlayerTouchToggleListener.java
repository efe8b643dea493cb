/*
 * Toggles the player's controls on each touch down, using hideCountdown as the state. Any value of
 * 0 or above hides controlsLayout and sets -1, which stops PlaybackProgressTask's countdown. -1
 * shows the controls and restarts the count at 0. Other negative values are left unchanged, and
 * every event is consumed.
 */
package com.zalrinor.mediacenter;

import android.view.MotionEvent;
import android.view.View;

class PlayerTouchToggleListener implements View.OnTouchListener
{
    final VideoPlayerFragment player;

    PlayerTouchToggleListener(VideoPlayerFragment parentPlayer)
    {
        player = parentPlayer;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent motionEvent)
    {
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            if(player.hideCountdown >= 0)
            {
                player.controlsLayout.setVisibility(View.INVISIBLE);
                player.hideCountdown = -1;
            }
            else if(player.hideCountdown == -1)
            {
                player.controlsLayout.setVisibility(View.VISIBLE);
                player.hideCountdown = 0;
            }
        }
        return true;
    }
}
