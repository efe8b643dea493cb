/*
 * Save click handler. It first copies the form into the fragment's camera through collectCamera,
 * then passes that camera's registration type to the main activity's openRegistrationType.
 */
package com.jaltalin.devicemanage;

import android.view.View;

import com.melritro.msight.MainFrameActivity;

class SaveClickListener implements View.OnClickListener {
    final DeviceEditFragment fragment;

    SaveClickListener(DeviceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.collectCamera();
        MainFrameActivity.instance.openRegistrationType(fragment.camera.getRegistrationType());
    }
}
