/*
 * Click handler that logs the click when ctrl.debugEnabled is set, calls queueCommand17 on the
 * control's ptzOperations, then resets host.pendingIndex to 0.
 */
package com.zalrinor.realplay;

import android.util.Log;
import android.view.View;

class NvrFocalSubListener implements View.OnClickListener {

    final NVRPtzCtrl ctrl;

    NvrFocalSubListener(NVRPtzCtrl nVRPtzCtrl) {
        ctrl = nVRPtzCtrl;
    }

    @Override
    public void onClick(View view) {
        if (ctrl.debugEnabled) {
            Log.e("NVRPtzCtrl", "Clicked FocalSub_Button");
        }
        ctrl.ptzOperations.queueCommand17();
        ctrl.host.pendingIndex = 0;
    }
}
