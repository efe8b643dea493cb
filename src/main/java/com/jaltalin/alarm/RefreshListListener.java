/*
 * On click, asks the owning fragment to show its confirm dialog, then reloads the alarm ids and
 * redraws the list in the same call.
 */
package com.jaltalin.alarm;

import android.view.View;

class RefreshListListener implements View.OnClickListener {
    final AlarmMessageFragment owner;

    RefreshListListener(AlarmMessageFragment alarmMessageFragment) {
        this.owner = alarmMessageFragment;
    }

    public void onClick(View view) {
        owner.showConfirmDialog();
        owner.loadAlarmIds();
        owner.messageAdapter.notifyDataSetChanged();
    }
}
