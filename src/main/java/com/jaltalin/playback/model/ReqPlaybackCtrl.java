/*
 * Holds a playback control request: a pbsid plus direction, speed and a seconds value, either all
 * set together or left at defaults.
 */
package com.jaltalin.playback.model;

/**
 * Request playback control
 */
public class ReqPlaybackCtrl {
    public int pbsid; // in/out
    //playback control
    public int direct; // playback direction
    public int speed;  // playback speed
    public long sec;

    public ReqPlaybackCtrl() {
        // pbsid starts at -1, unlike the other fields, which start at 0.
        this.pbsid = -1;
        this.direct = 0;
        this.speed = 0;
        this.sec = 0;

    }

    public ReqPlaybackCtrl(int pbsid, int direct, int speed, long sec) {
        this.pbsid = pbsid;
        this.direct = direct;
        this.speed = speed;
        this.sec = sec;
    }

}
