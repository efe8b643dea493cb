/*
 * Pauses the owning session's playback on whatever thread runs it, sending zero offset, direction
 * and speed with the session, login and playback ids read at run time.
 */
package com.jaltalin.playback;

import com.jaltalin.playback.model.ReqPlaybackCtrl;

class PausePlaybackTask implements Runnable {
    final NvrPlaybackSession owner;

    PausePlaybackTask(NvrPlaybackSession session) {
        this.owner = session;
    }

    @Override
    public void run() {
        ReqPlaybackCtrl ctrl = new ReqPlaybackCtrl();
        ctrl.pbsid = this.owner.playbackSessionId;
        ctrl.direct = 0;
        ctrl.sec = 0;
        ctrl.speed = 0;
        this.owner.nvrControl.sdkPausePlayback(this.owner.sessionId, this.owner.loginId, ctrl);
    }
}
