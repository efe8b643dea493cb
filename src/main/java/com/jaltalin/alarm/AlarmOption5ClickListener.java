/*
 * Hands each click on its view to AlarmSettingsFragment as toggleInterval(5), differing from its
 * siblings only by number.
 */
package com.jaltalin.alarm;

import android.view.View;

class AlarmOption5ClickListener implements View.OnClickListener {

    final AlarmSettingsFragment fragment;

    AlarmOption5ClickListener(AlarmSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleInterval(5);
    }
}
