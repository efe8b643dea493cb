package com.jaltalin.playback;

/**
 * Implemented by the player that StartPlaybackTask drives; seek takes the play time in epoch
 * seconds, as JumpPlaybackTask passes it.
 */
public interface PlaybackControl {
    void setSource(String url);
    void start();
    void stop();
    void seek(long posMs);
}
