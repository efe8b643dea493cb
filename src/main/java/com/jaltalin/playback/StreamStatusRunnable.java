/*
 * One-shot stream check for the fragment. When engine, camera and handler are all present, a
 * status of 0 posts stream-ok and starts the engine's background init, -1 posts stream-failed, and
 * any other status posts nothing.
 */
package com.jaltalin.playback;

import android.util.Log;

class StreamStatusRunnable implements Runnable {
    final PlaybackFragment fragment;

    StreamStatusRunnable(PlaybackFragment playbackFragment) {
        this.fragment = playbackFragment;
    }

    @Override
    public void run() {
        if (fragment.playbackEngine != null && fragment.camera != null
                && fragment.messageHandler != null) {
            // 0: stream ok, -1: stream failed
            if (fragment.camera.IsStreamOK() == 0) {
                fragment.messageHandler.sendEmptyMessage(4643);

                fragment.playbackEngine.initInBackground(fragment.messageHandler);

            } else if (fragment.camera.IsStreamOK() == -1) {
                Log.i("PlayBackFragment.java", "Notify Stream Failed 111");
                fragment.messageHandler.sendEmptyMessage(4644);
            }
        }
    }
}
