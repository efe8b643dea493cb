/*
 * Runs on a worker thread for PlayClickListener. It connects each unlinked NVR of the selection,
 * then gives the selected cameras view indexes 1, 2, ... and posts message 5 with their count.
 * Between NVRs it posts message 4 with text such as "label 2/3" for the progress dialog.
 */
package com.zalrinor.channelmanager;

import android.os.Message;

import com.melritro.msight.DeviceInfo;
import com.zalrinor.database.DB_Operators;
import com.jaltalin.playback.model.RespPlaybackInit;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

class SaveSelectionTask implements Runnable {
   final PlayClickListener owner;
   /**
    * Holds the progress label PlayClickListener passes in, not a device name.
    */
   private final String nvrName;
   /**
    * Ids of the NVRs to connect, each appearing once.
    */
   private final Set nvrIds;
   private final DB_Operators operators;
   private final List externIds;
   private final List chanIds;

   SaveSelectionTask(PlayClickListener owner, String nvrName, Set nvrIds, DB_Operators operators, List externIds, List chanIds) {
      this.owner = owner;
      this.nvrName = nvrName;
      this.nvrIds = nvrIds;
      this.operators = operators;
      this.externIds = externIds;
      this.chanIds = chanIds;
   }

   @Override
   public void run() {
      // Shows "label 0/n" before the first connection.
      this.owner.fragment.sendTextMessage(4, this.nvrName + " " + 0 + "/" + this.nvrIds.size());
      int progress = 1;
      Iterator iterator = this.nvrIds.iterator();

      while(iterator.hasNext()) {
         int nvrId = ((Integer)iterator.next()).intValue();
         DeviceInfo info = this.operators.DBGetCamBasicInfoByID(nvrId);
         // This NVR's IPC rows are cleared before it is connected again.
         this.operators.DBClearIpcFromNVRByNVRID(nvrId);
         RespPlaybackInit init = this.owner.fragment.initPlayback(info);
         long loginId = -1L;
         long sid = -1L;
         if(init != null) {
            sid = init.sid;
            loginId = init.loginID;
         }

         // Success and failure both advance the count, so the dialog reaches n/n.
         if(sid != -1L || loginId != -1L) {
            this.owner.fragment.sendTextMessage(4, this.nvrName + " " + progress + "/" + this.nvrIds.size());
            ++progress;
         } else {
            this.owner.fragment.sendTextMessage(4, this.nvrName + " " + progress + "/" + this.nvrIds.size());
            ++progress;
         }
      }

      int selectedCount = 0;

      // Numbered like PlayClickListener does, but after the connections. Only cameras found in the
      // database at this point are counted.
      for(int index = 0; index < this.externIds.size(); ++index) {
         if(this.operators.DBGetCamBasicInfoByExternIDAndChanID((Integer)this.externIds.get(index), (Integer)this.chanIds.get(index)) != null) {
            ++selectedCount;
            this.operators.DBModifyCamViewIndexByExternIdAndChanId((Integer)this.externIds.get(index), (Integer)this.chanIds.get(index), selectedCount);
         }
      }

      Message message = this.owner.fragment.handler.obtainMessage();
      message.what = 5;
      // A count of 0 makes the handler show the link failure message.
      message.obj = Integer.valueOf(selectedCount);
      this.owner.fragment.handler.sendMessage(message);
   }
}
