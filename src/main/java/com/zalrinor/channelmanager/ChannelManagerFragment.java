/*
 * Builds the live-view channel picker as a tree read from the local database, with favorite groups
 * and NVR devices as roots and their camera channels as children, shown through a
 * ChannelTreeAdapter. onCreateView inflates the layout, finds the views, loads the channels and
 * binds the play button and list listeners. A pull to refresh or a press of play starts a worker
 * thread that connects to NVRs through initPlayback and posts progress and completion codes to
 * handler, which updates the views on the thread that created the fragment. treeItems,
 * channelCount, progressDialog and progressText are shared between the fragment, those worker
 * tasks and the handler.
 */
package com.zalrinor.channelmanager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.melritro.msight.RootType;
import com.zalrinor.component.MyRelativeLayout;
import com.zalrinor.component.MySwipeRefreshLayout;
import com.zalrinor.database.DB_IPCPath;
import com.zalrinor.database.DB_MsCam;
import com.zalrinor.database.DB_MsFavorites;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.realplay.ChannelTreeAdapter;
import com.zalrinor.userguide.WelcomeActivity;
import com.jaltalin.playback.NvrCtrl;
import com.jaltalin.playback.model.RespPlaybackInit;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"HandlerLeak"})
public class ChannelManagerFragment extends Fragment {
   // Feeds listView; ChannelMessageHandler swaps channelList or treeItems into it with
   // setRootItems.
   ChannelTreeAdapter adapter;
   private Button playButton;
   private ListView listView;
   MyRelativeLayout contentLayout;
   // Working copy of the root items that RefreshTask builds; initPlayback and loadNvrChildren read
   // and change it, and it stays null until the first refresh, which initPlayback checks for.
   List treeItems;
   // Read once, when the fragment is constructed.
   boolean debugEnabled = WelcomeActivity.debugMode;
   String logTag = "RPChannelFrag";
   List channelList = new ArrayList();
   MySwipeRefreshLayout swipeRefresh = null;
   // Set true by RefreshListener and back to false by message 3.
   private boolean refreshing = false;
   RelativeLayout loadingLayout = null;
   // Number of NVR roots counted by the last loadChannels; favorite groups are not counted.
   // sendProgressMessage uses it as the progress total.
   private int channelCount = 0;
   // Created by PlayClickListener only when NVRs must be connected; it stays null until then, so
   // message 5 checks it before dismissing.
   Dialog progressDialog = null;
   TextView progressText = null;
   TextView statusText = null;
   // Receives every progress and completion code from the worker threads.
   public final Handler handler = new ChannelMessageHandler(this);

   // Looks views up inside contentLayout, so it can run only after onCreateView has inflated it.
   private void initViews() {
      this.playButton = (Button)this.contentLayout.findViewById(R.id.realplaychannel_startplay_button);
      this.loadingLayout = (RelativeLayout)this.contentLayout.findViewById(R.id.tip_container);
      // 8 is View.GONE, so the loading tip stays hidden until a refresh starts.
      this.loadingLayout.setVisibility(8);
      this.statusText = (TextView)this.contentLayout.findViewById(R.id.tip_txt);
      this.swipeRefresh = (MySwipeRefreshLayout)this.contentLayout.findViewById(R.id.swipe_container);
      this.swipeRefresh.setColorSchemeResources(new int[]{android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light});
      // The listener marks the fragment as refreshing and starts a RefreshTask thread.
      this.swipeRefresh.setOnRefreshListener(new RefreshListener(this));
   }

   // Rebuilds channelList from the database, with favorite groups first and then one root per
   // type-2 device. onCreateView calls it, and so do messages 3 and 5, which drop whatever tree
   // the worker threads built.
   final void loadChannels() {
      // Both are reset so repeated calls do not append duplicates or inflate the count.
      this.channelCount = 0;
      this.channelList.clear();
      DB_Operators operators = DB_Operators.getInstance(MainFrameActivity.instance);
      int[] camIds = operators.DBGetCamIDsFilter();
      int[] favoriteIds = operators.DBGetFavoritesIDsFilter();
      int index;
      if(favoriteIds.length > 0) {
         ChannelItem[] favoriteItems = new ChannelItem[favoriteIds.length];

         for(index = 0; index < favoriteIds.length; ++index) {
            // Group ids start with "favorites", and RefreshTask uses that prefix to skip these
            // roots.
            favoriteItems[index] = new ChannelItem((ChannelItem)null, "favorites" + index, RootType.FAVORITES_ROOT, false, false, R.drawable.device_favorite);
            favoriteItems[index].setId(favoriteIds[index]);
            DB_MsFavorites favorite = operators.DBGetFavoritesById(favoriteIds[index]);
            DeviceInfo favoriteInfo = new DeviceInfo();
            favoriteInfo.setId(favoriteIds[index]);
            favoriteInfo.setName(favorite.getName());
            favoriteItems[index].setDeviceInfo(favoriteInfo);
            // A group with an empty id list is still added, with no children.
            if(favorite.getIdList().length() > 0) {
               // Entries are "externId-chanId", separated by ';'
               String[] idPairs = favorite.getIdList().split(";");

               for(int pairIndex = 0; pairIndex < idPairs.length; ++pairIndex) {
                  // An entry such as "12-3" gives externId 12 and chanId 3. A part that is not a
                  // number makes Integer.valueOf throw NumberFormatException.
                  int externId = Integer.valueOf(idPairs[pairIndex].split("-")[0]).intValue();
                  int chanId = Integer.valueOf(idPairs[pairIndex].split("-")[1]).intValue();
                  DeviceInfo camInfo = operators.DBGetCamBasicInfoByExternIDAndChanID(Integer.valueOf(externId), Integer.valueOf(chanId));
                  // Pairs whose camera is no longer in the database are dropped from the group.
                  if(camInfo != null) {
                     boolean active = false;
                     // PlayClickListener assigns view indexes 1, 2, ... to the cameras chosen for
                     // live view, so a nonzero index means the camera was in the last selection.
                     if(camInfo.getViewIndex() > 0) {
                        active = true;
                     }

                     // The integers are appended as text, not added, so index 1 with pairIndex 2
                     // gives "favorites_12".
                     ChannelItem child = new ChannelItem(favoriteItems[index], "favorites_" + index + pairIndex, RootType.NOT_ROOT, true, active, R.drawable.device_camera);
                     child.setDeviceInfo(camInfo);
                     favoriteItems[index].addChild(child);
                  }
               }

               this.channelList.add(favoriteItems[index]);
            } else {
               this.channelList.add(favoriteItems[index]);
            }
         }
      }

      // With no cameras, only the favorite groups are left in the list.
      switch(camIds.length) {
      case 0:
         return;
      default:
         for(index = 0; index < camIds.length; ++index) {
            DeviceInfo deviceInfo = operators.DBGetCamBasicInfoByID(camIds[index]);
            // Only type 2 becomes a root, created as an NVR_ROOT, and every other type is skipped
            // at the top level.
            switch(deviceInfo.getDeviceType()) {
            case 2:
               ChannelItem nvrItem = new ChannelItem((ChannelItem)null, String.valueOf(deviceInfo.getId()), RootType.NVR_ROOT, false, false, R.drawable.device_nvr);
               new ArrayList();
               // Cameras whose extra ID equals this device's id become its children.
               List ipcInfos = DB_Operators.getInstance(MainFrameActivity.instance).DBGetCamBasicInfosByExtraID(camIds[index]);

               for(int childIndex = 0; childIndex < ipcInfos.size(); ++childIndex) {
                  boolean active = false;
                  if(((DeviceInfo)ipcInfos.get(childIndex)).getViewIndex() > 0) {
                     active = true;
                  }

                  ChannelItem ipcItem = new ChannelItem(nvrItem, String.valueOf(((DeviceInfo)ipcInfos.get(childIndex)).getId()), RootType.NOT_ROOT, true, active, R.drawable.device_camera);
                  ipcItem.setDeviceInfo((DeviceInfo)ipcInfos.get(childIndex));
                  nvrItem.addChild(ipcItem);
               }

               nvrItem.setDeviceInfo(deviceInfo);
               this.channelList.add(nvrItem);
               // Only NVR roots are counted, which matches the progress steps that RefreshTask
               // reports.
               ++this.channelCount;
            }
         }
      }
   }

   // Must run after listView and playButton are assigned; otherwise both are still null.
   private void bindListeners() {
      this.playButton.setOnClickListener(new PlayClickListener(this));
      this.listView.setOnItemClickListener(new ChannelItemClickListener(this));
   }

   // Connects to an NVR through NvrCtrl.sdkInitAllModule, passing handler. The route depends on
   // the registration type: ip_domain uses "tcp" to the address and HTTP port, while ip_server
   // uses "p2p" on port 1100 keyed by serial number for P2P type 1 or by MAC address for type 2.
   // RefreshTask and SaveSelectionTask call it from their worker threads.
   public RespPlaybackInit initPlayback(DeviceInfo info) {
      String connectType = info.getRegistrationType();
      NvrCtrl nvrCtrl = new NvrCtrl();
      RespPlaybackInit init = null;
      if(this.getString(R.string.ip_domain).equals(connectType)) {
         init = nvrCtrl.sdkInitAllModule(MainFrameActivity.instance, "tcp", info.getAddress(), info.getHttpPort(), info.getUsername(), info.getPassword(), info.getId(), info.getName(), info.getP2PType(), this.handler);
      } else if(this.getString(R.string.ip_server).equals(connectType)) {
         // For any other link mode init stays null.
         if(info.getP2PType() == 1) {
            init = nvrCtrl.sdkInitAllModule(MainFrameActivity.instance, "p2p", info.getSerialNumber(), 1100, info.getUsername(), info.getPassword(), info.getId(), info.getName(), info.getP2PType(), this.handler);
         } else if(info.getP2PType() == 2) {
            init = nvrCtrl.sdkInitAllModule(MainFrameActivity.instance, "p2p", info.getMacAddress(), 1100, info.getUsername(), info.getPassword(), info.getId(), info.getName(), info.getP2PType(), this.handler);
         }
      }

      if(init != null) {
         long sid = init.sid;
         long loginId = init.loginID;
         // Success means sid is not -1 or loginID is positive. Every tree item for the same device
         // then gets extra ID -1, which RefreshTask reads as a possibly open session.
         if((sid != -1L || loginId > 0L) && this.treeItems != null) {
            for(int index = 0; index < this.treeItems.size(); ++index) {
               DeviceInfo itemInfo = ((ChannelItem)this.treeItems.get(index)).getDeviceInfo();
               if(itemInfo.getId() == info.getId()) {
                  ((ChannelItem)this.treeItems.get(index)).getDeviceInfo().setExtraId(-1);
               }
            }
         }
      }

      return init;
   }

   public void sendProgressMessage(int what, int progress) {
      Message message = this.handler.obtainMessage();
      message.what = what;
      // Progress 2 with channelCount 5 gives "2/5", which messages 1 and 2 append to the
      // refreshing text.
      message.obj = progress + "/" + this.channelCount;
      this.handler.sendMessage(message);
   }

   // Carries a ready-made string; SaveSelectionTask uses it with code 4 to update the progress
   // dialog text.
   public void sendTextMessage(int what, String text) {
      Message message = this.handler.obtainMessage();
      message.what = what;
      message.obj = text;
      this.handler.sendMessage(message);
   }

   // Appends the cameras stored in the database under this NVR's id as children of
   // treeItems[position], with the active flag false. Children are only appended, so RefreshTask
   // clears NVR roots before calling it.
   public void loadNvrChildren(long sid, long loginId, int position) {
      DeviceInfo nvrInfo = ((ChannelItem)this.treeItems.get(position)).getDeviceInfo();
      new ArrayList();
      List ipcInfos = DB_Operators.getInstance(MainFrameActivity.instance).DBGetCamBasicInfosByExtraID(nvrInfo.getId());

      for(int index = 0; index < ipcInfos.size(); ++index) {
         ChannelItem child = new ChannelItem((ChannelItem)this.treeItems.get(position), String.valueOf(((DeviceInfo)ipcInfos.get(index)).getId()), RootType.NOT_ROOT, true, false, R.drawable.device_camera);
         child.setDeviceInfo((DeviceInfo)ipcInfos.get(index));
         ((ChannelItem)this.treeItems.get(position)).addChild(child);
      }

   }

   // Fetches the NVR's IPC list over the given session and inserts one camera row per IPC, linked
   // to the NVR through the extra ID and channel.
   public void saveIpcCameras(long sid, long loginId, DeviceInfo info) {
      DB_IPCPath[] ipcList;
      DB_Operators operators;
      Log.e(this.logTag, "the nvrid = " + info.getId() + ",the sid = " + sid + ",the loginID = " + loginId);
      ipcList = MainFrameActivity.instance.nvrCtl.getIpcList(sid, loginId, info.getP2PType(), info.getVersionCode());
      // One object is reused for every insert, and each field is rewritten on every pass.
      DB_MsCam cam = new DB_MsCam();
      operators = DB_Operators.getInstance(MainFrameActivity.instance);
      if(ipcList != null) {
         for(int index = 0; index < ipcList.length; ++index) {
            if(ipcList[index].getName() != null && ipcList[index].getName().length() > 0) {
               cam.setCamName(info.getName() + "-" + ipcList[index].getName());
            } else if(ipcList[index].getChanID() < 9) {
               cam.setCamName(info.getName() + "-Camera 0" + (ipcList[index].getChanID() + 1));
            } else {
               cam.setCamName(info.getName() + "-Camera " + (ipcList[index].getChanID() + 1));
            }

            // The main and sub stream URLs use the NVR's address with the IPC's port and the path
            // for each stream.
            cam.setRtspMain("rtsp://" + info.getAddress() + ":" + ipcList[index].getPort() + "/" + ipcList[index].getMrespath());
            cam.setRtspSub("rtsp://" + info.getAddress() + ":" + ipcList[index].getPort() + "/" + ipcList[index].getSrespath());
            cam.setUsername(ipcList[index].getUserName());
            cam.setPassword(ipcList[index].getPassword());
            cam.setIp(ipcList[index].getIp());
            cam.setDevModel(ipcList[index].getModel());
            cam.setExtraID(info.getId());
            cam.setChanid(ipcList[index].getChanID());
            cam.setSN(ipcList[index].getSn());
            cam.setCamType(1);
            cam.setStreamType(1);
            operators.DBAddCam(cam);
         }
      }

   }

   public void setRefreshing(boolean refreshing) {
      this.refreshing = refreshing;
   }

   public boolean isRefreshing() {
      return this.refreshing;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
      MainFrameActivity.instance.setRequestedOrientation(1);
      MainFrameActivity.instance.setCurrentFragment(this);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The order matters. initViews needs contentLayout, loadChannels must fill channelList
      // before the adapter receives it, and bindListeners needs listView.
      this.contentLayout = (MyRelativeLayout)inflater.inflate(R.layout.realplay_channel_fragment, container, false);
      this.initViews();
      this.listView = (ListView)this.contentLayout.findViewById(R.id.realplaychannel_channellist);
      this.listView.setDivider(this.getResources().getDrawable(R.drawable.sep_line));
      this.loadChannels();
      this.adapter = new ChannelTreeAdapter(MainFrameActivity.instance, this.channelList);
      this.listView.setAdapter(this.adapter);
      // Passes the list to the swipe layout.
      this.swipeRefresh.setListView(this.listView);
      this.bindListeners();
      // Tells the activity the view is ready.
      MainFrameActivity.instance.onFragmentViewCreated();
      return this.contentLayout;
   }
}
