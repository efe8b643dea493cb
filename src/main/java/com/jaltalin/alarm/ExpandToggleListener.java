/*
 * Toggles the owning fragment's alarm list between hidden and shown on each click. The fragment's
 * active flag holds the current state, and the indicator icon is swapped to match.
 */
package com.jaltalin.alarm;

import android.view.View;

import com.melritro.msight.R;

class ExpandToggleListener implements View.OnClickListener {
    final AlarmMessageFragment owner;

    ExpandToggleListener(AlarmMessageFragment alarmMessageFragment) {
        this.owner = alarmMessageFragment;
    }

    public void onClick(View view) {
        if (owner.active) {
            owner.indicatorIcon.setImageResource(R.drawable.btn_right);
            owner.messageListView.setVisibility(View.GONE);
            owner.active = false;
            return;
        }
        owner.indicatorIcon.setImageResource(R.drawable.btn_down);
        owner.messageListView.setVisibility(View.VISIBLE);
        owner.active = true;
    }
}
