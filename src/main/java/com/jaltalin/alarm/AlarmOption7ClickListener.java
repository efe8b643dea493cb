/*
 * Hands each click on its view to AlarmSettingsFragment as toggleInterval(7), the highest of the
 * seven fixed numbers.
 */
package com.jaltalin.alarm;

import android.view.View;

class AlarmOption7ClickListener implements View.OnClickListener {

    final AlarmSettingsFragment fragment;

    AlarmOption7ClickListener(AlarmSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleInterval(7);
    }
}
