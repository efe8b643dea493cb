/*
 * Timer task that drives the playback clock. Once playback has ended it cancels clockTimer. While
 * playing and not paused it posts 266 on each run so the handler advances the time bar, and it
 * re-initialises the engine in the background on a seekStep count.
 */
package com.jaltalin.playback;

import android.os.Message;

import java.util.TimerTask;

/**
 * 回放状态控制 循环任务
 */
class PlaybackProgressTask extends TimerTask {
    final PlaybackFragment fragment;

    PlaybackProgressTask(PlaybackFragment playbackFragment) {
        this.fragment = playbackFragment;
    }

    @Override
    public void run() {
        if (fragment.playbackEngine != null) {
            if (fragment.isPlaybackEnded) {
                if (fragment.clockTimer != null) {
                    fragment.clockTimer.cancel();
                }
            } else if (fragment.isPlaying && !fragment.isPaused) {
                if (fragment.playbackEngine.isEnabled()) {
                    // re-sync every fifth tick
                    if (fragment.seekStep % 5 == 0) {
                        fragment.seekStep = 1;
                        fragment.playbackEngine.initInBackground(fragment.messageHandler);
                    }
                    ++fragment.seekStep;
                } else {
                    fragment.seekStep = 1;
                }

                if (fragment.messageHandler != null) {
                    Message msg = fragment.messageHandler
                            .obtainMessage(266);
                    fragment.messageHandler.sendMessage(msg);
                }
            }
        }
    }
}
