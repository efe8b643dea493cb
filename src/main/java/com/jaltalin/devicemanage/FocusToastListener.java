/*
 * Focus handler attached to the port field of DeviceEditFragment. It shows a tip toast from a
 * string resource each time the field gains focus; losing focus does nothing.
 */
package com.jaltalin.devicemanage;

import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.widget.AppUtils;

class FocusToastListener implements View.OnFocusChangeListener {
    final DeviceEditFragment fragment;

    FocusToastListener(DeviceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            AppUtils.showToast(MainFrameActivity.instance.getString(R.string.airplay_port_tip));
        }
    }
}
