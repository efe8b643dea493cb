package com.jaltalin.playback;

/**
 * Implemented by the player that StartPlaybackTask drives; seek takes a position in milliseconds.
 */
public interface PlaybackControl {
    void setSource(String url);
    void start();
    void stop();
    void seek(long posMs);
}
