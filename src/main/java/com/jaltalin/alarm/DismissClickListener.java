/*
 * Click handler that closes the owning message fragment's dialog, doing nothing while that dialog
 * is null.
 */
package com.jaltalin.alarm;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AlarmMessageFragment owner;

    DismissClickListener(AlarmMessageFragment alarmMessageFragment) {
        this.owner = alarmMessageFragment;
    }

    @Override
    public void onClick(View v) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }
}
