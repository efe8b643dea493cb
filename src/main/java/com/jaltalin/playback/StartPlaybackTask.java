/*
 * Starts playback of a time range on the owning NvrPlaybackSession, then hands the resulting
 * source to the player. It makes sure a session or login handle exists, then either asks
 * findNextPlaybackTime for a start time in the range or resumes from lastPlayTime. When the SDK
 * reports -2, it gets a new session once and retries. The outcome is read from the owner's
 * remoteResponse, and a URL or preview is prepared according to playbackMode. Most failures post
 * message 4647 with a localized text to the handler, while some session errors end the run
 * silently. All state lives on the owner, which this task changes directly.
 */
package com.jaltalin.playback;

import com.melritro.msight.R;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.melritro.msight.MainFrameActivity;
import com.jaltalin.playback.model.RespPlaybackInit;
import com.jaltalin.playback.model.RespPlaybackRemote;
import com.jaltalin.playback.util.PlaybackUtils;

import java.util.Calendar;
import java.util.Date;

class StartPlaybackTask implements Runnable {
    /**
     * Either bound may be null; run reports that as an error instead of the constructor rejecting
     * it.
     */
    private final Calendar beginTime;
    private final Calendar endTime;
    private final Handler handler;

    final NvrPlaybackSession owner;

    StartPlaybackTask(NvrPlaybackSession owner, Calendar beginTime, Calendar endTime, Handler handler) {
        this.owner = owner;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (beginTime == null || endTime == null) {
            NvrCtrl.sendMsg(handler, 4647,
                    owner.context.getResources().getString(R.string.err_check_time_please));
            return;
        }

        // The SDK is set up only when neither handle is usable. The check is repeated below
        // because initSdk may still leave both unusable, and then run ends with no message.
        if (!NvrPlaybackSession.isValidHandle(owner.sessionId) && !NvrPlaybackSession.isPositiveHandle(owner.loginId)) {
            owner.initSdk(handler);
        }

        if (NvrPlaybackSession.isValidHandle(owner.sessionId) || NvrPlaybackSession.isPositiveHandle(owner.loginId)) {
            // Recomputed from channelIds on every run, so channel changes take effect on the next
            // start.
            owner.channelMask = PlaybackUtils.bitmaskFromList(owner.channelIds);

            // A lastPlayTime of zero or less means there is nothing to resume, so a new start time
            // is looked up in the range.
            if (owner.lastPlayTime <= 0) {
                NvrPlaybackSession.logInfo("start new time " + PlaybackUtils.formatCalendar(beginTime));

                // Gives milliseconds, or a status: -3 ends silently, -2 gets a new session, and -1
                // and 0 are reported as errors below.
                long realBeginTimeInMillis = owner.findNextPlaybackTime(beginTime, endTime);
                NvrPlaybackSession.logInfo("realBeginTimeInMillis = " + realBeginTimeInMillis);

                if (realBeginTimeInMillis == -3) {
                    return;
                } else if (realBeginTimeInMillis == -2) {
                    Log.i("NdkPlayback.java", "sid is invalid, getting sid again before startPlayback getRealBeginTimeInMillis");
                    RespPlaybackInit respPlaybackInit = MainFrameActivity.instance.initNvrSession(owner.deviceInfo.getId(),
                            owner.sessionId, owner.loginId);
                    if (respPlaybackInit == null) {
                        return;
                    } else {
                        owner.sessionId = respPlaybackInit.sid;
                        owner.loginId = respPlaybackInit.loginID;
                        // Cleared to -1 because it was opened under the replaced handles.
                        owner.playbackSessionId = -1;
                        Log.i("NdkPlayback.java", "new sid = " + owner.sessionId);
                        if (NvrPlaybackSession.isValidHandle(owner.sessionId) || NvrPlaybackSession.isPositiveHandle(owner.loginId)) {
                            realBeginTimeInMillis = owner.findNextPlaybackTime(beginTime, endTime);
                            // After a new session, any negative result ends silently, so only 0 or
                            // a real time reaches the checks below.
                            if (realBeginTimeInMillis < 0) {
                                return;
                            }
                        } else {
                            return;
                        }
                    }

                }

                // -1 and 0 are reported. A positive value is turned from milliseconds into
                // seconds, e.g. 90500 becomes 90, and passed to startPlayback. Its return code is
                // not checked, and the outcome is read from remoteResponse afterwards.
                if (realBeginTimeInMillis == -1) {
                    NvrCtrl.sendMsg(handler, 4647,
                            RespPlaybackInit.getExceptionString(owner.context, 2));
                    return;
                } else if (realBeginTimeInMillis == 0) {
                    NvrCtrl.sendMsg(handler, 4647,
                            RespPlaybackRemote.getExceptionString(owner.context, 100));
                    return;
                }
                /* Start New Playback */
                owner.startPlayback(realBeginTimeInMillis / 1000);
            } else {
                NvrPlaybackSession.logInfo("start last time");
                Log.e("NdkPlayback.java", "last time = " + owner.lastPlayTime + ", the real time = " + owner.lastSeekTime);
                // lastPlayTime is held in milliseconds and passed as whole seconds. Only -2 gets a
                // new session; any other code falls through to the remoteResponse checks.
                int resultcode = owner.startPlayback(owner.lastPlayTime / 1000);
                if (resultcode == -2) {
                    Log.i("NdkPlayback.java", "sid is invalid, getting sid again before startPlayback");
                    RespPlaybackInit respPlaybackInit = MainFrameActivity.instance.initNvrSession(owner.deviceInfo.getId(),
                            owner.sessionId, owner.loginId);
                    if (respPlaybackInit == null) {
                        return;
                    } else {
                        owner.sessionId = respPlaybackInit.sid;
                        owner.loginId = respPlaybackInit.loginID;
                        owner.playbackSessionId = -1;
                        Log.i("NdkPlayback.java", "new sid = " + owner.sessionId);
                        Log.i("NdkPlayback.java", (new Date(owner.lastPlayTime).toString()));
                        if (NvrPlaybackSession.isValidHandle(owner.sessionId) || NvrPlaybackSession.isPositiveHandle(owner.loginId)) {
                            resultcode = owner.startPlayback(owner.lastPlayTime / 1000);
                            // A second failure of any negative kind ends the run without a
                            // message.
                            if (resultcode < 0) {
                                Log.d("NdkPlayback.java", "resultcode < 0 and return ");
                                return;
                            }
                        } else {
                            return;
                        }
                    }
                }
            }

            // Read from the owner after startPlayback. A null value is reported as remote
            // exception 4, and a non-zero exceptionId by its own text.
            if (owner.remoteResponse == null) {
                NvrCtrl.sendMsg(handler, 4647,
                        RespPlaybackRemote.getExceptionString(owner.context, 4));
                return;
            }

            if (owner.remoteResponse.exceptionId != 0) {
                NvrCtrl.sendMsg(handler, 4647,
                        RespPlaybackRemote.getExceptionString(owner.context, owner.remoteResponse.exceptionId));
                return;
            }

            /* get playback url */
            switch (owner.playbackMode) {
                // This branch and the default both fetch an RTSP path and build playbackUrl from
                // it. An empty path reports the init response's exceptionId.
                case 1:
                    owner.fetchRtspUrl();
                    if (owner.rtspPath != null && TextUtils.isEmpty(owner.rtspPath)) {
                        NvrCtrl.sendMsg(handler, 4647,
                                RespPlaybackInit.getExceptionString(owner.context, owner.initResponse.exceptionId));
                        return;
                    }

                    owner.buildPlaybackUrl();
                    break;

                case 3:
                    // Mode 3 uses no URL: it requests a preview frame and then needs a player
                    // listener, reporting init exception 5 if there is none.
                    owner.previewFrame(1L);

                    if (owner.playbackListener == null) {
                        NvrCtrl.sendMsg(handler, 4647,
                                RespPlaybackInit.getExceptionString(owner.context, 5));
                        return;
                    }
                    break;

                default:
                    owner.fetchRtspUrl();
                    if (TextUtils.isEmpty(owner.rtspPath)) {
                        NvrCtrl.sendMsg(handler, 4647,
                                RespPlaybackInit.getExceptionString(owner.context, owner.initResponse.exceptionId));
                        return;
                    }

                    owner.buildPlaybackUrl();
                    break;
            }

            // In the URL modes the listener is optional, so without one the URL is built but given
            // to no player. In mode 3 the player is stopped instead of given a source.
            if (owner.playbackListener != null) {
                switch (owner.playbackMode) {
                    case 1:
                        owner.playbackListener.setSource(owner.playbackUrl);
                        break;

                    case 3:
                        owner.playbackListener.stop();
                        break;

                    default:
                        owner.playbackListener.setSource(owner.playbackUrl);
                        break;
                }
            }
        }
    }
}
