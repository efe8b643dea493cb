/*
 * Saves the checked cameras as the live-view selection and opens live view. It collects the
 * checked leaves under non-favorite roots, resets every view index to zero and numbers the
 * selected cameras 1, 2, ... in list order. If any parent NVR has extra ID 0, meaning it was left
 * unlinked, a non-cancelable progress dialog is shown and SaveSelectionTask connects and numbers
 * on a worker thread, then posts message 5; otherwise the numbering and navigation happen here.
 */
package com.zalrinor.channelmanager;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;
import com.melritro.msight.R;
import com.melritro.msight.RootType;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.realplay.RealPlayFragment;
import com.zalrinor.widget.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class PlayClickListener implements View.OnClickListener {
   final ChannelManagerFragment fragment;

   PlayClickListener(ChannelManagerFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      // Repeated rapid taps are ignored.
      if(!AppUtils.isFastClick()) {
         DB_Operators operators = DB_Operators.getInstance(MainFrameActivity.instance);
         int selectedCount = 0;
         // Every index is cleared first, so cameras that are no longer checked drop out of the
         // selection.
         operators.DBModifyAllViewIndexToZero();
         List allItems = this.fragment.adapter.getAllItems();
         ArrayList externIds = new ArrayList();
         ArrayList chanIds = new ArrayList();
         HashSet unlinkedNvrIds = new HashSet();

         for(int index = 0; index < allItems.size(); ++index) {
            ChannelItem item = (ChannelItem)allItems.get(index);
            // Children of favorite groups are skipped.
            if(item.isChecked() && item.isLeaf() && item.getParent().getRootType() != RootType.FAVORITES_ROOT) {
               externIds.add(Integer.valueOf(item.getDeviceInfo().getExtraId()));
               chanIds.add(Integer.valueOf(item.getDeviceInfo().getChannelNo()));
               // An extra ID of 0 is what RefreshTask leaves when a connection did not succeed;
               // initPlayback sets it to -1 on success. The set keeps each NVR id once.
               if(item.getParent().getDeviceInfo().getExtraId() == 0) {
                  unlinkedNvrIds.add(item.getDeviceInfo().getExtraId());
               }
            }
         }

         if(unlinkedNvrIds.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainFrameActivity.instance);
            // "layout_inflater" is Context.LAYOUT_INFLATER_SERVICE.
            View dialogView = ((LayoutInflater)MainFrameActivity.instance.getSystemService("layout_inflater")).inflate(R.layout.device_connect_dialog, null);
            // Assigned before the thread starts, so that message 4 can write to it.
            this.fragment.progressText = (TextView)dialogView.findViewById(R.id.txt);
            this.fragment.progressDialog = builder.setView(dialogView).create();
            this.fragment.progressDialog.setCancelable(false);
            this.fragment.progressDialog.show();
            float density = MainFrameActivity.instance.getResources().getDisplayMetrics().density;
            // The width is 200 dp in pixels, rounded: at density 2.0, 400.5 becomes 400. -2 is
            // WRAP_CONTENT.
            this.fragment.progressDialog.getWindow().setLayout((int)(200.0F * density + 0.5F), -2);
            String progressLabel = MainFrameActivity.instance.getString(R.string.link_ing);
            (new Thread(new SaveSelectionTask(this, progressLabel, unlinkedNvrIds, operators, externIds, chanIds))).start();
         } else {
            // Only cameras still in the database are numbered: with three checked and the second
            // missing, the others get indexes 1 and 2.
            for(int index = 0; index < externIds.size(); ++index) {
               if(operators.DBGetCamBasicInfoByExternIDAndChanID((Integer)externIds.get(index), (Integer)chanIds.get(index)) != null) {
                  ++selectedCount;
                  operators.DBModifyCamViewIndexByExternIdAndChanId((Integer)externIds.get(index), (Integer)chanIds.get(index), selectedCount);
               }
            }

            if(this.fragment.debugEnabled) {
               Log.e(this.fragment.logTag, "select " + selectedCount + " cameras");
            }

            // With nothing selected, all view indexes stay zero and the user stays on this page.
            if(selectedCount == 0) {
               AppUtils.showToast(this.fragment.getText(R.string.liveview_channel_select_tip).toString());
               return;
            }

            RealPlayFragment realPlay = MainFrameActivity.realPlayFragment;
            if(realPlay.getArguments() != null) {
               realPlay.getArguments().clear();
               realPlay.getArguments().putInt("viewDeviceID_to_real", 0);
            } else {
               Bundle args = new Bundle();
               args.putInt("viewDeviceID_to_real", 0);
               realPlay.setArguments(args);
            }

            MainFrameActivity.instance.showPage(Page.LIVEVIEW);
            MainFrameActivity.instance.switchFragment(realPlay);
         }

      }
   }
}
