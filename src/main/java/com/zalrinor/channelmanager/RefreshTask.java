/*
 * Runs on a worker thread to reconnect every NVR root in the list and rebuild its camera children,
 * reporting progress through the fragment's handler. It copies the adapter's roots into treeItems,
 * marks all NVRs unlinked and removes their IPC rows, then for each NVR either reuses an open
 * session from MainFrameActivity.sessionList or calls initPlayback. After each NVR it posts
 * message 2 on success or 1 on failure, and it finishes with message 3, which reloads the list
 * from the database.
 */
package com.zalrinor.channelmanager;

import android.util.Log;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.RootType;
import com.melritro.msight.SessionInfo;
import com.zalrinor.database.DB_Operators;
import com.jaltalin.playback.model.RespPlaybackInit;

import java.util.ArrayList;

class RefreshTask implements Runnable {
   final RefreshListener listener;

   RefreshTask(RefreshListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      // treeItems is a copy of the adapter's list, so the adapter's own list is not changed off the
      // UI thread before message 3 replaces it.
      this.listener.fragment.treeItems = new ArrayList(this.listener.fragment.adapter.getRootItems());
      // Every NVR row is marked unlinked and its IPC rows removed, so only the NVRs reconnected
      // below get channels back.
      DB_Operators.getInstance(MainFrameActivity.instance).DBChangeNVRStatus2Unlink();
      DB_Operators.getInstance(MainFrameActivity.instance).DBRemoveAllIpcFromNVR();
      // Holds each root's extra ID from before the reset. Non-root items are removed and nothing
      // is added, so extraIds[i] belongs to treeItems[i].
      ArrayList extraIds = new ArrayList(this.listener.fragment.treeItems.size());

      for(int index = 0; index < this.listener.fragment.treeItems.size(); ++index) {
         ChannelItem item = (ChannelItem)this.listener.fragment.treeItems.get(index);
         if(item.isRoot()) {
            extraIds.add(Integer.valueOf(item.getDeviceInfo().getExtraId()));
            // 0 marks the NVR as unlinked until initPlayback or the session path below sets -1.
            item.getDeviceInfo().setExtraId(0);
            item.setExpanded(false);
            item.setChecked(false);
            if(item.getRootType() != RootType.FAVORITES_ROOT) {
               // Favorite groups keep their children, while NVR children are rebuilt.
               item.clearChildren();
            }
         } else {
            this.listener.fragment.treeItems.remove(index);
            // Stepping back keeps the next item from being skipped: removing the item at 3 moves
            // the item at 4 into slot 3.
            --index;
         }
      }

      // Shows "0/channelCount" and redisplays the cleared tree.
      this.listener.fragment.sendProgressMessage(2, 0);
      int rootCount = this.listener.fragment.treeItems.size();
      int progress = 1;
      int position = 0;

      // These nested loops only end through the return once every root is handled.
      while(true) {
         while(true) {
            while(true) {
               if(position >= rootCount) {
                  this.listener.fragment.handler.sendEmptyMessage(3);
                  return;
               }

               ChannelItem rootItem = (ChannelItem)this.listener.fragment.treeItems.get(position);
               // Favorite groups do not connect to anything and are not counted in progress.
               if(rootItem.getId().startsWith("favorites")) {
                  ++position;
               } else {
                  DeviceInfo info = rootItem.getDeviceInfo();
                  // -1 marks an NVR that may still have an open session
                  if(((Integer)extraIds.get(position)).intValue() == -1) {
                     boolean sessionFound = false;
                     int sessionIndex = 0;

                     // Searches for a session whose type equals this NVR's id and stops at the
                     // first match.
                     while(sessionIndex < MainFrameActivity.instance.sessionList.size()) {
                        if(((SessionInfo)MainFrameActivity.instance.sessionList.get(sessionIndex)).getType() == info.getId()) {
                           sessionFound = true;
                           // The IPC rows are written first, so that loadNvrChildren reads them
                           // back into the tree.
                           this.listener.fragment.saveIpcCameras(((SessionInfo)MainFrameActivity.instance.sessionList.get(sessionIndex)).getSid(), ((SessionInfo)MainFrameActivity.instance.sessionList.get(sessionIndex)).getLoginID(), rootItem.getDeviceInfo());
                           this.listener.fragment.loadNvrChildren(((SessionInfo)MainFrameActivity.instance.sessionList.get(sessionIndex)).getSid(), ((SessionInfo)MainFrameActivity.instance.sessionList.get(sessionIndex)).getLoginID(), position);
                           ((ChannelItem)this.listener.fragment.treeItems.get(position)).getDeviceInfo().setExtraId(-1);
                           // Marks the NVR as linked both in the tree and in the database.
                           DB_Operators.getInstance(MainFrameActivity.instance).DBModifyCamExtraIdByCamID(info.getId(), -1);
                           this.listener.fragment.sendProgressMessage(2, progress++);
                           break;
                        }

                        ++sessionIndex;
                     }

                     // No open session was found, so a new connection is made.
                     if(!sessionFound) {
                        RespPlaybackInit init = this.listener.fragment.initPlayback(info);
                        Log.i(this.listener.fragment.logTag, "Swipe refreshing get info end.");
                        long sid = -1L;
                        long loginId = -1L;
                        if(init != null) {
                           sid = init.sid;
                           loginId = init.loginID;
                           Log.i(this.listener.fragment.logTag, "Swipe refreshing get info end. Sid:" + sid + ", LoginID:" + loginId);
                        }

                        // The reverse of initPlayback's success test: the connection failed when
                        // sid is -1 and loginId is not positive.
                        if(sid == -1L && loginId <= 0L) {
                           this.listener.fragment.sendProgressMessage(1, progress++);
                        } else {
                           this.listener.fragment.loadNvrChildren(sid, loginId, position);
                           this.listener.fragment.sendProgressMessage(2, progress++);
                        }
                     }
                  } else {
                     // NVRs that had no session mark are connected directly, without searching
                     // sessions.
                     RespPlaybackInit init = this.listener.fragment.initPlayback(info);
                     long sid = -1L;
                     long loginId = -1L;
                     if(init != null) {
                        sid = init.sid;
                        loginId = init.loginID;
                     }

                     if(sid == -1L && loginId <= 0L) {
                        this.listener.fragment.sendProgressMessage(1, progress++);
                     } else {
                        this.listener.fragment.loadNvrChildren(sid, loginId, position);
                        this.listener.fragment.sendProgressMessage(2, progress++);
                     }
                  }

                  ++position;
               }
            }
         }
      }
   }
}
