/*
 * Restarts playback through the fragment on each finger-down; returning true for every event
 * consumes the whole gesture, so the view's own click handling never runs.
 */
package com.jaltalin.playback;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ReconnectTouchListener implements View.OnTouchListener {
    final PlaybackFragment fragment;

    ReconnectTouchListener(PlaybackFragment playbackFragment) {
        this.fragment = playbackFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.i("PlayBackFragment.java", "plyback reconnect");
            fragment.restartPlayback();
        }

        return true;
    }
}
