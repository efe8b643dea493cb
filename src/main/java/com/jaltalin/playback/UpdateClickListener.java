/*
 * Update button of the prompt PlaybackHandler shows. It starts UpdateService with the app name as
 * the app_name extra, using MainFrameActivity.instance as the context, then expands the status bar
 * through the handler's fragment.
 */
package com.jaltalin.playback;

import android.content.DialogInterface;
import android.content.Intent;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.melritro.msight.UpdateService;

class UpdateClickListener implements DialogInterface.OnClickListener {
    final PlaybackHandler handler;

    UpdateClickListener(PlaybackHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(MainFrameActivity.instance, UpdateService.class);
        intent.putExtra("app_name", handler.fragment.getResources().getString(R.string.app_name));
        MainFrameActivity.instance.startService(intent);
        handler.fragment.expandStatusBar();
    }
}
