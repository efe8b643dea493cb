/*
 * Thread that changes playback speed. When run, it converts the stored index through the owner's
 * mapSpeed and sends it with the current ids; for example, index 2 sends speed 3.
 */
package com.jaltalin.playback;

import com.jaltalin.playback.model.ReqPlaybackCtrl;

class SpeedChangeTask extends Thread {
    final NvrPlaybackSession owner;
    private final int speedIndex;

    SpeedChangeTask(NvrPlaybackSession session, int index) {
        this.owner = session;
        this.speedIndex = index;
    }

    public void run() {
        ReqPlaybackCtrl ctrl = new ReqPlaybackCtrl();
        ctrl.pbsid = this.owner.playbackSessionId;
        ctrl.direct = 0;
        ctrl.speed = this.owner.mapSpeed(this.speedIndex);
        ctrl.sec = 0;
        this.owner.nvrControl.sdkChangeSpeedPlayback(this.owner.sessionId, this.owner.loginId, ctrl);
    }
}
