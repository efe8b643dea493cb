/*
 * Applies status codes posted by the fragment's timer tasks, stream tasks and runnables to the
 * playback UI, on the thread of the Looper it was created on. Most cases read or change the
 * fragment's flags isPaused, isPlaying, isPlaybackEnded, zoomLevel and lockState, which the timer
 * tasks also read. Failures are handed to handleOpenStreamFail. The clock case compares the last
 * seek time with the selected end and, once it is reached, posts the end message rather than
 * ending playback inline.
 */
package com.jaltalin.playback;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.channelmanager.ChannelController;

/**
 * 回放画面UI 主线程 handler
 */
class PlaybackHandler extends Handler {
    final PlaybackFragment fragment;

    PlaybackHandler(PlaybackFragment playbackFragment) {
        this.fragment = playbackFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 266: // update play info
                fragment.tickTimeBar();
                break;
            case 267: // refresh title with state / zoom
                if (fragment.liveView.camera != null) {
                    // A paused player shows the playback text and breaks out, so zoom text is
                    // never shown while paused.
                    if (fragment.isPaused) {
                        fragment.liveView.nameText.setText(fragment.liveView.camera.m_sCamName + " "
                                + fragment.getText(R.string.playback));
                        break;
                    } else if (fragment.zoomLevel == 0) {
                        fragment.liveView.nameText.setText(fragment.liveView.camera.m_sCamName + " "
                                + fragment.getText(R.string.is_playing));
                    }
                    // The zoom factor is 2 to the power of the level as a double, e.g. zoomLevel
                    // -2 shows the zoom-out text with 4.0 and zoomLevel 3 the zoom-in text with
                    // 8.0.
                    if (fragment.zoomLevel < 0) {
                        fragment.liveView.nameText.setText(fragment.liveView.camera.m_sCamName + " "
                                + fragment.getText(R.string.zoom_out) + Math.pow(2.0, -fragment.zoomLevel));
                    }
                    if (fragment.zoomLevel > 0) {
                        fragment.liveView.nameText.setText(fragment.liveView.camera.m_sCamName + " "
                                + fragment.getText(R.string.zoom_in) + Math.pow(2.0, fragment.zoomLevel));
                    }
                }

                break;
            case 302: // connect failed
                Log.w("PlayBackFragment.java", "connect failed, free handles");
                if (fragment.playbackEngine != null) {
                    fragment.playbackEngine.setSessionId(-1L);
                    fragment.playbackEngine.setLoginId(-1L);
                }
                fragment.handleOpenStreamFail(msg);
                break;
            case 303: // update required
                // The update text replaces whatever obj the sender set, so the failure screen
                // shows it; the dialog below then offers UpdateClickListener or
                // DismissClickListener.
                msg.obj = fragment.getString(R.string.update_alert);
                fragment.handleOpenStreamFail(msg);
                // MainFrameActivity.instance is the dialog's context.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainFrameActivity.instance);
                builder.setTitle(fragment.getText(R.string.update_soft)).setMessage(fragment.getText(R.string.alert_downloadapk)).setPositiveButton(fragment.getText(R.string.ok), new UpdateClickListener(this)).setNegativeButton(fragment.getText(R.string.dismiss), new DismissClickListener(this));
                builder.create().show();
                break;
            case 4643: // stream ok
                if (fragment.liveView.controlsLayout != null) {
                    // Hiding the loading bar also keeps ConnectionTimeoutTask's sixty-second
                    // timeout from acting, since that timeout fires only while this bar is
                    // visible.
                    fragment.loadingBar.setVisibility(View.INVISIBLE);
                    fragment.reconnectButton.setVisibility(View.INVISIBLE);
                    fragment.liveView.controlsLayout.setVisibility(View.VISIBLE);

                    // Play state and buttons switch to playing only when not paused and not
                    // zoomed; otherwise the current title and buttons stay.
                    if (!fragment.isPaused && fragment.zoomLevel == 0) {
                        fragment.liveView.nameText.setText(fragment.liveView.camera.m_sCamName
                                + " " + fragment.getText(R.string.is_playing));
                        fragment.playPauseButton
                                .setBackgroundResource(R.drawable.btn_pause_selector);
                        fragment.fullScreenToolBar.playButton
                                .setBackgroundResource(R.drawable.btn_insane_mode_selector);
                        fragment.isPlaying = true;
                        fragment.isPaused = false;
                        fragment.setControlsEnabled(true);
                        fragment.isPlaybackEnded = false;
                    }

                    // restoreVideoView runs on every stream-ok message, even when the block above is
                    // skipped.
                    fragment.restoreVideoView();
                }
                break;
            case 4644: // stream failed
                Log.e("PlayBackFragment.java", "stream failed");
                msg.obj = fragment.getText(R.string.no_video);
                fragment.handleOpenStreamFail(msg);
                break;
            case 4646: // unlock player
                fragment.fullScreenContainer.setVisibility(View.INVISIBLE);
                // -1 keeps ConnectionTimeoutTask from counting lockState up again.
                fragment.lockState = -1;
                break;
            case 4647: // show message and end
                fragment.handleOpenStreamFail(msg);
                break;
            case 4648: // playback reached the end
                fragment.isPlaybackEnded = true;
                if (fragment.liveView != null) {
                    // Whatever the previous state, this case ends with isPaused true and the play
                    // icon shown after pausePlayback.
                    fragment.isPaused = false;
                    if (fragment.playbackEngine != null) {
                        fragment.playbackEngine.pausePlayback();
                    }

                    fragment.isPaused = true;
                    fragment.playPauseButton.setBackgroundResource(R.drawable.btn_play_selector);
                    fragment.fullScreenToolBar.playButton
                            .setBackgroundResource(R.drawable.btn_lock_mode_selector);
                    fragment.statusText.setText(PlaybackFragment.channelManager.getDeviceInfo().getName() + " "
                            + fragment.getResources().getString(R.string.has_record_end));
                }

                // clearVideoView and stopPlayback run even when liveView is null.
                fragment.clearVideoView();
                fragment.stopPlayback();
                break;
            case 4649: // clock tick against the end time
                if (fragment.playbackEngine == null) {
                    break;
                }

                // End bound in seconds to match lastSeekTime, e.g. 7200000 ms gives 7200.
                long endTime = ChannelController.endCalendar.getTimeInMillis() / 1000L;
                // With a lastSeekTime of 0 or less, nothing is checked or updated on this tick.
                if (fragment.playbackEngine.lastSeekTime > 0L) {
                    if (fragment.playbackEngine.lastSeekTime >= endTime) {
                        fragment.isPlaybackEnded = true;
                        if (fragment.messageHandler != null) {
                            // The end is handled by posting 4648 through the queue, and that case
                            // pauses, clears the view and stops playback.
                            fragment.messageHandler.sendEmptyMessage(4648);
                        }
                        break;
                    }
                    // If playback had ended but the seek time is now before the end, the flag is
                    // cleared and isPaused set true before togglePlayPause, so the toggle starts
                    // from the paused state.
                    if (fragment.isPlaybackEnded) {
                        fragment.isPlaybackEnded = false;
                        fragment.isPaused = true;
                        fragment.togglePlayPause();
                    }
                    if (fragment.playbackEngine.isEnabled()) {
                        if (fragment.playbackEngine.lastSeekTime > 0L) {
                            // Seconds to milliseconds for the time bar.
                            fragment.updateTimeBar(fragment.playbackEngine.lastSeekTime * 1000L);
                        }
                    }

                }
                break;
            default:
                break;
        }
    }
}
