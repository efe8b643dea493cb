/*
 * Click handler that closes the owning SNCaptureActivity by calling finish on it.
 */
package com.jaltalin.devicemanage;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final SNCaptureActivity activity;

    FinishClickListener(SNCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
