/*
 * Periodic watchdog for a playback fragment, run repeatedly by a timer. Each run adds 1000 to
 * timeCount, so the timing assumes one run per second. In full screen it counts lockState up
 * toward 6 and then posts the unlock message. While the fragment isBusy, it polls the camera's
 * stream status under the fragment's lock and posts stream-ok or stream-failed to messageHandler.
 * After sixty counted runs it gives up if the loading bar is still showing. Posting a stream
 * failure cancels progressTimer and ends that run before the timeout counting.
 */
package com.jaltalin.playback;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;

import java.util.TimerTask;

class ConnectionTimeoutTask extends TimerTask {
    final PlaybackFragment fragment;
    int timeCount = 0;
    /**
     * Set once the sixty-second limit is reached, so the timeout check and its message run at most
     * once per task.
     */
    boolean hasStoped = false;

    ConnectionTimeoutTask(PlaybackFragment playbackFragment) {
        this.fragment = playbackFragment;
    }

    @Override
    public void run() {
        if (fragment.isFullScreen) {
            // A lockState of 0 climbs by one per run and reaches 6 after six runs; the next run
            // posts 4646, whose handler sets lockState to -1. A negative value is never
            // incremented here, so counting stays off until something else makes it 0 or more.
            if (fragment.lockState < 6) {
                if (fragment.lockState >= 0)
                    ++fragment.lockState;
            } else {
                if (fragment.messageHandler != null) {
                    Message msg = fragment.messageHandler
                            .obtainMessage(4646);
                    fragment.messageHandler.sendMessage(msg);
                }
            }
        }

        if (fragment.camera != null) {
            if (fragment.isBusy) {
                // Locking the fragment keeps this poll from interleaving with any other code that
                // synchronizes on the same fragment; camera is checked again inside because the
                // outer check ran before the lock was taken.
                synchronized (fragment) {
                    if (fragment.playbackEngine != null) {
                        int nConnected = fragment.camera.IsStreamOK();
                        // Only a status that differs from the stored m_bConnected is handled; the
                        // stored value is updated only when ok or a final failure is reported, so
                        // a failing status keeps being handled on each run.
                        if (fragment.camera != null && fragment.camera.m_bConnected != nConnected) {
                            // -2: surface created, 0: stream ok
                            if (nConnected == -2) {
                                // no result yet: the timeout below keeps counting
                            } else if (nConnected == 0) {
                                fragment.camera.m_bConnected = nConnected;

                                if (fragment.messageHandler != null) {
                                    Message msg = fragment.messageHandler
                                            .obtainMessage(4643);
                                    fragment.messageHandler.sendMessage(msg);
                                }
                            } else {
                                if (fragment.liveView != null) {
                                    // cameraState counts runs with a failing status; starting from
                                    // 0, the ninth such run passes 8. The failure is then reported
                                    // only if playState is -1, which both stream-opening tasks set
                                    // before opening.
                                    ++fragment.liveView.cameraState;
                                    if (fragment.liveView.cameraState > 8) {
                                        if (fragment.playState == -1) {
                                            fragment.camera.m_bConnected = nConnected;

                                            if (fragment.messageHandler != null) {
                                                Log.i("PlayBackFragment.java", "Notify Stream Failed 222");
                                                Message msg = fragment.messageHandler
                                                        .obtainMessage(4644);
                                                fragment.messageHandler.sendMessage(msg);
                                                fragment.progressTimer.cancel();
                                                // Returning here skips the timeout counting below
                                                // for this run; without a messageHandler nothing is
                                                // reported and the run carries on.
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        if (hasStoped) {
            return;
        }

        timeCount += 1000;
        // With 1000 added per run, 60 * 1000 is reached on the sixtieth counted run.
        if (timeCount >= 60 * 1000) {
            hasStoped = true;
            // The timeout only acts while the loading bar is visible; the stream-ok handler hides
            // it, so a stream that came up in time is left alone, while hasStoped is set either
            // way.
            if (fragment.loadingBar.getVisibility() == View.VISIBLE) {
                if (fragment.camera != null) {
                    // -1 marks the camera as not connected, so a later poll that reads 0 differs
                    // from it and still reports stream ok.
                    fragment.camera.m_bConnected = -1;
                }
                if (fragment.messageHandler != null) {
                    Log.i("PlayBackFragment.java","连接超时，开始断开连接");
                    Message msg = new Message();
                    msg.what = 4647;
                    msg.obj = MainFrameActivity.instance.getString(R.string.life_info_talk_unare_cmdfail);
                    fragment.messageHandler.sendMessage(msg);
                    fragment.progressTimer.cancel();
                }

            }
        }
    }
}
