/*
 * Handles the confirm click that starts playback of all stored channels. It collects every device
 * with a positive view index under the filtered camera ids, sorts them with DeviceIndexComparator
 * and rewrites their view indexes as 1 to n. The distinct extra ids of those devices are treated
 * as NVR ids; if there are any, a non-cancelable progress dialog opens and IndexUpdateTask runs on
 * a new thread, reporting back through the fragment's handler. In every case the play/stop
 * preference is set to true and the play buttons switch to their stop look.
 */
package com.zalrinor.realplay;

import com.melritro.msight.R;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.zalrinor.database.DB_Operators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class PlaybackConfirmListener implements DialogInterface.OnClickListener {
    final RealPlayFragment owner;

    PlaybackConfirmListener(RealPlayFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        int viewIndex;
        DB_Operators db = DB_Operators.getInstance(MainFrameActivity.instance);
        List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
        int[] camIds = db.DBGetCamIDsFilter();
        if(camIds.length > 0) {
            for(int i = 0; i < camIds.length; ++i) {
                for(DeviceInfo info : db.DBGetCamBasicInfosByExtraID(camIds[i])) {
                    if(info.getViewIndex() > 0) {
                        devices.add(info);
                    }
                }
            }

            // Renumber the view indexes in sorted order
            Collections.sort(devices, new DeviceIndexComparator(owner));
            // For example, stored indexes 2, 5 and 9 become 1, 2 and 3.
            viewIndex = 0;
            for(DeviceInfo info1 : devices) {
                db.DBModifyCamViewIndexByDevId(info1.getId(), ++viewIndex);
            }
        }

        List<Integer> externIds = new ArrayList<Integer>();
        List<Integer> chanIds = new ArrayList<Integer>();
        Set<Integer> nvrIds = new HashSet<Integer>();
        // When camIds is empty, devices stays empty, so no dialog or task starts.
        for (DeviceInfo dv : devices) {
            externIds.add(dv.getExtraId());
            chanIds.add(dv.getChannelNo());
            nvrIds.add(dv.getExtraId());
        }

        if(nvrIds.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainFrameActivity.instance);
            LayoutInflater inflater = (LayoutInflater)MainFrameActivity.instance.getSystemService("layout_inflater");
            View dialogView = inflater.inflate(R.layout.device_connect_dialog, null);
            // titleText is set before the task starts, because progress messages write into it.
            owner.titleText = (TextView)dialogView.findViewById(R.id.txt);
            owner.dialog = builder.setView(dialogView).create();
            owner.dialog.setCancelable(false);
            owner.dialog.show();
            float density = MainFrameActivity.instance.getResources().getDisplayMetrics().density;
            // Width is 200dp in pixels rounded, so 400 px at density 2; -2 is WRAP_CONTENT for the
            // height. It is applied after show().
            owner.dialog.getWindow().setLayout((int)(200.0f * density + 0.5f), -2);
            String title = MainFrameActivity.instance.getString(R.string.link_ing);
            new Thread(new IndexUpdateTask(this, title, nvrIds, db, externIds, chanIds)).start();
        }

        SharedPreferences.Editor editor = MainFrameActivity.instance.getSharedPreferences("mydata", 0).edit();
        editor.putBoolean("playOrStop", true);
        editor.commit();
        owner.playLayout.setBackgroundResource(R.drawable.livebar_stopall_selector);
        RealPlayFragment.controlBar.playButton.setBackgroundResource(R.drawable.fullscreen_stop_all_selector);
    }
}
