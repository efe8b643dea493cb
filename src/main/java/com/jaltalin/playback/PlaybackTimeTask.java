/*
 * Polls the current playback position from the NVR SDK, stores it in the owner's lastSeekTime as
 * epoch seconds, then notifies the handler. It does this only when the shared NvrPlaybackSession
 * holds a playback session handle; otherwise it returns without posting anything.
 */
package com.jaltalin.playback;

import android.os.Handler;

import com.jaltalin.playback.model.ReqPlaybackCtrl;
import com.jaltalin.playback.model.RespPlaybackShowTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class PlaybackTimeTask implements Runnable {

    private final Handler handler;
    final NvrPlaybackSession owner;

    PlaybackTimeTask(NvrPlaybackSession owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {

        // Needs a usable session or login handle plus a valid playback session handle, or nothing
        // is queried.
        if ((NvrPlaybackSession.isValidHandle(owner.sessionId) || NvrPlaybackSession.isPositiveHandle(owner.loginId))
                && NvrPlaybackSession.isValidHandle(owner.playbackSessionId)) {
            ReqPlaybackCtrl reqPlaybackCtrl = new ReqPlaybackCtrl();
            reqPlaybackCtrl.pbsid = owner.playbackSessionId;
            reqPlaybackCtrl.speed = 0;
            reqPlaybackCtrl.direct = 0;
            reqPlaybackCtrl.sec = 0L;

            RespPlaybackShowTime respPlaybackShowTime = owner.nvrControl.sdkGetPlaybackTime(owner.sessionId, owner.loginId,
                    reqPlaybackCtrl, owner.deviceVersion, owner.deviceSecure);
            if (respPlaybackShowTime != null) {
                // The raw time field is kept when showtime is 10 characters or shorter, or fails
                // to parse.
                owner.lastSeekTime = respPlaybackShowTime.time;
                if (respPlaybackShowTime.showtime.length() > 10) {
                    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Date date = null;
                    try {
                        date = sdf.parse(respPlaybackShowTime.showtime);
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                    if (date != null) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // The string is read in the default time zone, and the milliseconds are
                        // divided by 1000 to give seconds.
                        owner.lastSeekTime = calendar.getTimeInMillis() / 1000;
                    }
                }
            }

            // Posted whenever the guard passes, even if the SDK returned null and lastSeekTime was
            // not changed.
            handler.sendEmptyMessage(4649);
        }
    }
}
