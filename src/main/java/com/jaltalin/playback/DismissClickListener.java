/*
 * Dialog button listener that only dismisses its dialog; PlaybackHandler uses it as the negative
 * button of the update prompt.
 */
package com.jaltalin.playback;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final PlaybackHandler handler;

    DismissClickListener(PlaybackHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
