/*
 * Pairs a timestamp with its display text; both start empty, with time at 0.
 */
package com.jaltalin.playback.model;

public class RespPlaybackShowTime {

    public long time; // return
    public String showtime;// return

    public RespPlaybackShowTime() {
        super();
        this.time = 0;
        this.showtime = "";
    }
}
