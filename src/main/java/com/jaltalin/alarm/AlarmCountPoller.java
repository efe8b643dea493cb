package com.jaltalin.alarm;

import android.os.Message;

import com.melritro.msight.MainFrameActivity;
import com.zalrinor.database.DB_Operators;

/**
 * Polls the alarm message count once a second while the main activity is running and its page is
 * not destroyed, and posts message 0x103 when the count changes.
 */
class AlarmCountPoller implements Runnable {
    final AlarmMessageFragment owner;
    private final DB_Operators dbOperators;

    AlarmCountPoller(AlarmMessageFragment alarmMessageFragment, DB_Operators dbOperators) {
        this.owner = alarmMessageFragment;
        this.dbOperators = dbOperators;
    }

    @Override
    public void run() {
        while (MainFrameActivity.active && owner.refreshEnabled) {
            try {
                Thread.sleep(1000L);
                // The count is queried twice, so a change that lands between the two calls is
                // stored without a second notice.
                if (owner.refreshEnabled && AlarmMessageFragment.alarmMessageCount != dbOperators.DBGetNumsOfAlarmMessage()) {
                    AlarmMessageFragment.alarmMessageCount = dbOperators.DBGetNumsOfAlarmMessage();
                    Message msg = owner.handler.obtainMessage(0x103);
                    owner.handler.sendMessage(msg);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
