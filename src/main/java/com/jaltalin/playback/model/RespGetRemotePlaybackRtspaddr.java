/*
 * Holds the port, pbsid and respath of a remote playback reply; pbsid defaults to -1.
 */
package com.jaltalin.playback.model;

public class RespGetRemotePlaybackRtspaddr {
    public int port; // out
    public int pbsid; //out
    public String respath;//out

    public RespGetRemotePlaybackRtspaddr() {
        this.pbsid = -1;
        this.port = 0;
        this.respath = "";
    }
}
