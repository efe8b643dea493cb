/*
 * Holds a remote playback request for one channel; setTime keeps the seconds timestamp and its
 * formatted text in step.
 */
package com.jaltalin.playback.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Request remote playback
 */
public class ReqPlaybackRemote {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public int channelId;
    public long time;
    public String showtime;

    public ReqPlaybackRemote() {
        super();
        this.channelId = -1;
        this.time = 0;
        this.showtime = "";
    }


    public void setTime(long mTime) {
        this.time = mTime;
        // Date takes milliseconds, so the seconds value is scaled: 90 becomes 90000.
        Date mDate = new Date(mTime*1000);
        // The text uses the default locale and time zone.
        this.showtime = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(mDate);
    }

}
