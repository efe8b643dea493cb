/*
 * Deletes the swiped alarm entry: removes its database record by slot id, drops it from the
 * adapter's list at selectedPosition, redraws the list and hides the delete button.
 */
package com.jaltalin.alarm;

import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.database.DeviceSlot;

class AlarmDeleteClickListener implements View.OnClickListener {

    final AlarmListAdapter2 adapter;

    AlarmDeleteClickListener(AlarmListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The slot id is read before the list removal, because removing shifts every later entry
        // down one index.
        DB_Operators.getInstance(MainFrameActivity.instance)
                .DBDelAlarmInfoByID(((DeviceSlot) adapter.alarmList
                        .get(adapter.selectedPosition)).getSlotId());
        adapter.alarmList.remove(adapter.selectedPosition);
        adapter.notifyDataSetChanged();
        adapter.swipeDeleteButton.setVisibility(View.GONE);
    }
}
