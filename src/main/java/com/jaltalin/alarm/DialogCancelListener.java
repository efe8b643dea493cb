/*
 * Dialog button handler that only cancels the dialog it is attached to, leaving the owning
 * fragment untouched.
 */
package com.jaltalin.alarm;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final AlarmMessageFragment owner;

    DialogCancelListener(AlarmMessageFragment alarmMessageFragment) {
        this.owner = alarmMessageFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
