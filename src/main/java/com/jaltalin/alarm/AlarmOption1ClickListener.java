/*
 * Sends clicks on its view to the settings fragment as toggleInterval(1); sibling listeners pass 2
 * through 7.
 */
package com.jaltalin.alarm;

import android.view.View;

class AlarmOption1ClickListener implements View.OnClickListener {

    final AlarmSettingsFragment fragment;

    AlarmOption1ClickListener(AlarmSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleInterval(1);
    }
}
