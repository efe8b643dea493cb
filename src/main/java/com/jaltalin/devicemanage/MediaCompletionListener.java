/*
 * Completion handler that rewinds a finished MediaPlayer to the start with seekTo(0), without
 * calling start again.
 */
package com.jaltalin.devicemanage;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final SNCaptureActivity activity;

    MediaCompletionListener(SNCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
    }
}
