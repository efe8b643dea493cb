/*
 * Click handler for a PtzCtrl that logs the click when showDebugLog is set, asks ptzOperations to
 * queue through queueCommand8, then resets controls.pendingIndex to 0.
 */
package com.zalrinor.realplay;

import android.util.Log;
import android.view.View;

class PtzApertureSubListener
    implements android.view.View.OnClickListener {

    final PtzCtrl ctrl;

    PtzApertureSubListener(PtzCtrl ptzctrl) {
        ctrl = ptzctrl;
    }

    @Override
    public void onClick(View view) {
        if (ctrl.showDebugLog) {
            Log.e("PtzCtrl", "Clicked ApertureSub_Button");
        }
        ctrl.ptzOperations.queueCommand8();
        ctrl.controls.pendingIndex = 0;
    }
}
