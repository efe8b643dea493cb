/*
 * Starts SNCaptureActivity from the edit fragment with REQUEST_SN_CODE. Because the fragment
 * starts it, the result arrives in DeviceEditFragment.onActivityResult, which puts the returned
 * sn_code into the SN input.
 */
package com.jaltalin.devicemanage;

import android.content.Intent;
import android.view.View;

import com.melritro.msight.MainFrameActivity;

class SnCaptureClickListener implements View.OnClickListener {
    final DeviceEditFragment fragment;

    SnCaptureClickListener(DeviceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(MainFrameActivity.instance, SNCaptureActivity.class);
        fragment.startActivityForResult(intent, DeviceEditFragment.REQUEST_SN_CODE);
    }
}
