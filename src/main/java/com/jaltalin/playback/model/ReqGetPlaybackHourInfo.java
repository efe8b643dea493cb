package com.jaltalin.playback.model;

public class ReqGetPlaybackHourInfo {

    /**
     * Each bit selects one channel, so at most 64 channels fit in this long.
     */
    public long channelMask;// in    channel mask.   the max channel num is 64    reqRecordDay
    public long time;              // in     request timestamp.(reqRecordHour)
    public String showtime;

    public ReqGetPlaybackHourInfo() {
        super();
        this.channelMask = 0;
        this.time = 0;
        this.showtime = "";
    }

}
