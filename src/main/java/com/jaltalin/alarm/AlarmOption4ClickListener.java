/*
 * Hands each click on its view to AlarmSettingsFragment as toggleInterval(4), differing from its
 * siblings only by number.
 */
package com.jaltalin.alarm;

import android.view.View;

class AlarmOption4ClickListener implements View.OnClickListener {

    final AlarmSettingsFragment fragment;

    AlarmOption4ClickListener(AlarmSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleInterval(4);
    }
}
