/*
 * Opens the system picker for images. The result is tagged with SNCaptureActivity.REQUEST_PICTURE,
 * so it comes back to that activity.
 */
package com.jaltalin.devicemanage;

import android.content.Intent;
import android.view.View;

/**
 * Lets the user pick a picture that holds the code; the result comes back in
 * SNCaptureActivity.onActivityResult.
 */
class PictureClickListener implements View.OnClickListener {
    final SNCaptureActivity activity;

    PictureClickListener(SNCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, SNCaptureActivity.REQUEST_PICTURE);
    }
}
