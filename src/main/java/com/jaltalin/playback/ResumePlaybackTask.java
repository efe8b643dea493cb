/*
 * Resumes the owning session's playback when run, sending zero offset, direction and speed with
 * the session, login and playback ids current at that moment.
 */
package com.jaltalin.playback;

import com.jaltalin.playback.model.ReqPlaybackCtrl;

class ResumePlaybackTask implements Runnable {
    final NvrPlaybackSession owner;

    ResumePlaybackTask(NvrPlaybackSession session) {
        this.owner = session;
    }

    @Override
    public void run() {
        ReqPlaybackCtrl ctrl = new ReqPlaybackCtrl();
        ctrl.pbsid = this.owner.playbackSessionId;
        ctrl.direct = 0;
        ctrl.sec = 0;
        ctrl.speed = 0;
        this.owner.nvrControl.sdkResumePlayback(this.owner.sessionId, this.owner.loginId, ctrl);
    }
}
