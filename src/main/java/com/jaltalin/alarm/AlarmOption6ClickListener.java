/*
 * Hands each click on its view to AlarmSettingsFragment as toggleInterval(6), differing from its
 * siblings only by number.
 */
package com.jaltalin.alarm;

import android.view.View;

class AlarmOption6ClickListener implements View.OnClickListener {

    final AlarmSettingsFragment fragment;

    AlarmOption6ClickListener(AlarmSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleInterval(6);
    }
}
