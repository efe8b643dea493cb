/*
 * Seeks a running recorder playback to a time in seconds on a background thread and reports the
 * time the recorder actually reached. doInBackground sends a jump request through the owning
 * session's SDK wrapper and parses the show time it returns. onPostExecute runs on the main
 * thread, passes the result to the session's listener and re-enables the session. The owner's ids
 * are read when the task runs, so it uses whichever playback id is current at that moment.
 */
package com.jaltalin.playback;

import android.os.AsyncTask;

import com.jaltalin.playback.model.ReqPlaybackCtrl;
import com.jaltalin.playback.model.RespPlaybackShowTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class JumpPlaybackTask extends AsyncTask<Long, Void, Long> {
    final NvrPlaybackSession owner;
    private final long targetTime;

    JumpPlaybackTask(NvrPlaybackSession session, long time) {
        this.owner = session;
        this.targetTime = time;
    }

    /**
     * Returns 0 when the owner has no open handle or no running playback id. Returns targetTime
     * when the jump was sent but the login id is not positive or no show time could be parsed.
     * Otherwise returns the parsed show time in epoch seconds.
     */
    protected Long jumpInBackground(Long... position) {
        ReqPlaybackCtrl ctrl = new ReqPlaybackCtrl();
        ctrl.pbsid = this.owner.playbackSessionId;
        ctrl.direct = 0;
        ctrl.sec = position[0];
        ctrl.speed = 0;
        NvrPlaybackSession.logInfo("jump doInBackground");
        long resolvedTime = 0;
        if (NvrPlaybackSession.isValidHandle(this.owner.sessionId) || NvrPlaybackSession.isPositiveHandle(this.owner.loginId)) {
            if (NvrPlaybackSession.isValidHandle((long) this.owner.playbackSessionId)) {
                RespPlaybackShowTime response = this.owner.nvrControl.sdkJumpPlayback(this.owner.sessionId, this.owner.loginId, ctrl, this.owner.deviceVersion, this.owner.deviceSecure);
                resolvedTime = this.targetTime;
                NvrPlaybackSession.logInfo("jump doInBackground, 1111");
                if (NvrPlaybackSession.isPositiveHandle(this.owner.loginId) && response != null) {
                    NvrPlaybackSession.logInfo("jump doInBackground, 22222 " + response.showtime);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = null;
                    try {
                        date = sdf.parse(response.showtime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        NvrPlaybackSession.logInfo("jump doInBackground, 3333");
                    }

                    if (date != null) {
                        NvrPlaybackSession.logInfo("jump doInBackground, 4444");
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date);
                        // The show time is parsed as wall-clock time in the default time zone;
                        // dividing by 1000 gives the seconds the listener expects.
                        resolvedTime = cal.getTimeInMillis() / 1000;
                    }
                }
                NvrPlaybackSession.logInfo("jump doInBackground, timeTmp: " + resolvedTime + " time: " + this.targetTime);
            }
        }
        return resolvedTime;
    }

    protected void onJumpResult(Long result) {
        NvrPlaybackSession.logInfo("jump onPostExecute, resTime: " + result);
        // A zero result means there was no usable answer, so the listener is moved to the
        // requested time instead.
        if (result != 0) {
            this.owner.playbackListener.seek(result);
        } else {
            this.owner.playbackListener.seek(this.targetTime);
        }
        this.owner.setEnabled(true);
    }

    protected Long doInBackground(Long... params) {
        return jumpInBackground(params);
    }

    protected void onPostExecute(Long result) {
        onJumpResult(result);
    }
}
