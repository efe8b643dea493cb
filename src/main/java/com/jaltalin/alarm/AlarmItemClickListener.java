/*
 * Opens the alarm settings screen for a tapped NVR row: that row's AlarmInfo supplies the id,
 * which goes to a new AlarmSettingsFragment as the argument "nvrId".
 */
package com.jaltalin.alarm;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;

/**
 * 告警选项点击事件
 */

class AlarmItemClickListener implements AdapterView.OnItemClickListener {

    final AlarmPushFragment fragment;

    AlarmItemClickListener(AlarmPushFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Fragment f = new AlarmSettingsFragment();
        Bundle bundle = new Bundle();
        // The position indexes the fragment's alarmList directly, so its entries must be AlarmInfo
        // objects in the same order as the rows.
        bundle.putInt("nvrId", ((AlarmInfo) fragment.alarmList.get(position)).getNvrId());
        f.setArguments(bundle);

        MainFrameActivity.instance.switchFragment(f);

        MainFrameActivity.instance.showPage(Page.ALARM_INTERVAL_SET);

    }
}
