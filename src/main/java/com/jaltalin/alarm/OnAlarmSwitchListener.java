/*
 * Callback for an alarm switch change, given the row position and its new checked state.
 */
package com.jaltalin.alarm;

public interface OnAlarmSwitchListener {
    public void onAlarmToggled(int position, boolean checked);
}
