/*
 * Touch handler that calls restartPlayback on ACTION_DOWN only; every event, including moves and
 * ups, is consumed by returning true, so no click listener on the view fires.
 */
package com.jaltalin.playback;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class RetryTouchListener implements View.OnTouchListener {
    final PlaybackFragment fragment;

    RetryTouchListener(PlaybackFragment playbackFragment) {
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
