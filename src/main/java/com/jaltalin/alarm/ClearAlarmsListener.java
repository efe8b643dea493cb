/*
 * Deletes every alarm record listed in the owning fragment's adapter from the device database when
 * the dialog button is pressed, then reloads the fragment's alarm ids and redraws the list.
 */
package com.jaltalin.alarm;

import android.content.DialogInterface;

import com.melritro.msight.MainFrameActivity;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.database.DeviceSlot;

class ClearAlarmsListener implements DialogInterface.OnClickListener {
    final AlarmMessageFragment owner;

    ClearAlarmsListener(AlarmMessageFragment alarmMessageFragment) {
        this.owner = alarmMessageFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        DB_Operators dB_Operators = DB_Operators.getInstance(MainFrameActivity.instance);
        for (DeviceSlot deviceSlot : owner.messageAdapter.alarmList) {
            dB_Operators.DBDelAlarmInfoByID(deviceSlot.getSlotId());
        }
        owner.loadAlarmIds();
        owner.messageAdapter.notifyDataSetChanged();
    }
}
