/*
 * Acts on messages sent to the settings fragment's handler: 289 refreshes the interval indicators
 * from a pending index, 302 shows the message text, and both 302 and 304 close the progress dialog
 * when one exists.
 */
package com.jaltalin.alarm;

import android.os.Handler;
import android.os.Message;

import com.melritro.msight.MainFrameActivity;

class AlarmHandler extends Handler {

    final AlarmSettingsFragment fragment;

    AlarmHandler(AlarmSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 289:
                // AlarmSwitchThread sets pendingIndex before it sends 289; resetting it to -1 here
                // turns a repeated 289 into a no-op.
                if (fragment.pendingIndex != -1) {
                    // nvr sdk初始化成功才能去改变状态
                    fragment.updateIndicators(fragment.pendingIndex);
                    fragment.pendingIndex = -1;
                }

                break;

            case 302:
                // msg.obj must be non-null, since toString is called on it.
                MainFrameActivity.instance.showMessage(msg.obj.toString());
                if (fragment.progressDialog != null)
                    fragment.progressDialog.dismiss();
                break;

            // 304 reports the link as made and closes any progress dialog.
            case 304:

                if (fragment.progressDialog != null) {
                    fragment.progressDialog.dismiss();
                }
                break;

            default:
                break;
        }
    }
}
