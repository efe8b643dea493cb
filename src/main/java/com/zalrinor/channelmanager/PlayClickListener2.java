/*
 * Checks the chosen playback range and channel, then hands the selected channel to the shared
 * PlaybackFragment and switches to the playback page.
 */
package com.zalrinor.channelmanager;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;
import com.melritro.msight.R;
import com.zalrinor.widget.AppUtils;
import com.jaltalin.playback.PlaybackFragment;

class PlayClickListener2 implements View.OnClickListener {
    final ChannelController channelController;

    PlayClickListener2(ChannelController channelController) {
        this.channelController = channelController;
    }

    public void onClick(View view) {
        Log.i(channelController.tag, channelController.beginCalendar.getTime().toString());
        Log.i(channelController.tag, channelController.endCalendar.getTime().toString());
        // Checks run in order: either end in the future, then begin not strictly before end, then
        // no channel selected. The first failure shows a toast and stops.
        int errorStringId = channelController.getRangeErrorResId();
        if (errorStringId != 0) {
            Toast.makeText(MainFrameActivity.instance, errorStringId, Toast.LENGTH_SHORT).show();
        } else if (!channelController.beginCalendar.before(channelController.endCalendar)) {
            Toast.makeText(MainFrameActivity.instance, R.string.start_is_earlier, Toast.LENGTH_SHORT).show();
        } else {

                  if(channelController.playbackAdapter.selectedChannel == null ){
                    AppUtils.showToast(channelController.getText(R.string.select_camera).toString());
                    return;
                }

                PlaybackFragment pb = MainFrameActivity.playbackFragment;
                Bundle args = new Bundle();
                // The fragment gets the channel before it is shown. An empty Bundle is attached
                // only when it has no arguments yet, so existing arguments are kept.
                pb.setChannelManager(channelController.playbackAdapter.selectedChannel);
                if (pb.getArguments() == null)
                    pb.setArguments(args);
                MainFrameActivity.instance.switchFragment(pb);
                MainFrameActivity.instance.showPage(Page.PLAYBACK);


        }
    }
}
