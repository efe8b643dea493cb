/*
 * Click handler for a PtzCtrl that logs the click when showDebugLog is set, asks ptzOperations to
 * queue through queueCommand4, then resets controls.pendingIndex to 0.
 */
package com.zalrinor.realplay;

import android.util.Log;
import android.view.View;

class PtzFocusSubListener
    implements android.view.View.OnClickListener {

    final PtzCtrl ctrl;

    PtzFocusSubListener(PtzCtrl ptzctrl) {
        ctrl = ptzctrl;
    }

    @Override
    public void onClick(View view) {
        if (ctrl.showDebugLog) {
            Log.e("PtzCtrl", "Clicked FocusSub_Button");
        }
        ctrl.ptzOperations.queueCommand4();
        ctrl.controls.pendingIndex = 0;
    }
}
