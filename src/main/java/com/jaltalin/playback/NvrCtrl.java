/*
 * Wraps a native recorder-control library behind JNI methods and adds a Java login routine that
 * connects to a recorder and saves its channels as camera records. sdkInitAllModule calls sdkInit,
 * then sdkGetSysinfo, then getIpcList on the NvrCtrl held by MainFrameActivity. It then rewrites
 * the database rows and registers a session, reporting each step to a Handler through sendMsg with
 * the MSG_ codes. Once sdkInit has returned data, every later failure calls sdkDeinit with that
 * sid and loginID before returning null. The static block loads the native libraries when the
 * class is first initialised.
 */
package com.jaltalin.playback;

import com.melritro.msight.R;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.SessionInfo;
import com.zalrinor.database.DB_IPCPath;
import com.zalrinor.database.DB_MsCam;
import com.zalrinor.database.DB_Operators;
import com.jaltalin.chymodel.IpcModel;
import com.jaltalin.playback.model.ReqGetPlaybackHourInfo;
import com.jaltalin.playback.model.ReqPlaybackCtrl;
import com.jaltalin.playback.model.ReqPlaybackRemote;
import com.jaltalin.playback.model.RespGetPlaybackDayInfo;
import com.jaltalin.playback.model.RespGetPlaybackHourInfo;
import com.jaltalin.playback.model.RespGetRemotePlaybackRtspaddr;
import com.jaltalin.playback.model.RespPlaybackInit;
import com.jaltalin.playback.model.RespPlaybackRemote;
import com.jaltalin.playback.model.RespPlaybackShowTime;
import com.jaltalin.playback.model.SystemInfo;

import java.io.File;

public class NvrCtrl {
	public static final String TAG = "NvrCtrl.java";

	// sdk initialization
	public native RespPlaybackInit sdkInit(String uid, String ip, int port,
			String user, String passwd, int exType);

	/**
	 * @param sid session id
	 * @param loginId returned by calling sdkInit
	 */
	public native int sdkDeinit(long sid, long loginId);

	// gets the list of IPC devices
	public native IpcModel[] sdkGetIpcList(long sid, long loginID);

	public native RespPlaybackRemote sdkStartPlayback(long sid, long loginID,
			ReqPlaybackRemote rp, int nType,boolean show

	);

	public native int sdkSetPath(String path);
	
	// page Jump
	public native RespPlaybackShowTime sdkJumpPlayback(long sid, long loginID,
			ReqPlaybackCtrl rp, int nSpeed, boolean show);

	public native int sdkStepPlayback(long sid, long loginID, ReqPlaybackCtrl rp);// progressive

	public native int sdkPausePlayback(long sid, long loginID, ReqPlaybackCtrl rp);// pause

	public native int sdkResumePlayback(long sid, long loginID,
			ReqPlaybackCtrl rp);

	public native int sdkChangeSpeedPlayback(long sid, long loginID,
			ReqPlaybackCtrl rp);// speed

	public native int sdkStopPlayback(long sid, long loginID,
			ReqPlaybackCtrl rp);// stop

	public native SystemInfo sdkGetSysinfo(long sid, long loginID);
	
	public native RespGetRemotePlaybackRtspaddr sdkGetRtspUrl(long sid,int channel,long ind_);

	public native RespPlaybackShowTime sdkGetPlaybackTime(long sid,
			long loginID, ReqPlaybackCtrl rp, int q, boolean show);

	public native int sdkPreviewOperation(long sid, long loginID,
		long wndId, long chanID,
		long nType, long nAction, int nValues);

	public native RespGetPlaybackHourInfo[] sdkGetPlaybackHourInfo(long sid,
		long nSize, ReqGetPlaybackHourInfo para,
		int nChannelMask, boolean isNVR);// gets the playback hour info

	public native RespGetPlaybackDayInfo sdkGetPlaybackDayInfo(long sid, long nSize,
		long nSeconds, int nChannel, boolean isNVR);// gets the playback day info
	
	public native void sdkAddPIpCamera(long sid, int chanID);

	public native void sdkRemovePIpCamera(long sid, int chanID);

	public native boolean sdkIsP2pConnectFail(int nErrorCode);

	public native void sdkReadFrame(long sid, long loginID);

	public native boolean sdkSetIsReadFrame(int chan);

	/**
	 * These codes travel as Message.what, so the receiving Handler switches on them; MSG_SHOW_TIP
	 * and MSG_LINK_FAIL carry a String in obj.
	 */
	public static final int MSG_SHOW_TIP = 301;
	public static final int MSG_LINK_FAIL = 302;
	public static final int MSG_APP_VERSION_TOO_LOW = 303;
	public static final int MSG_LINK_SUCCEED = 304;
	public static final int MSG_CONNECT_LOSE = 305;

	/**
	 * Does nothing when handler is null, so callers may pass a null handler to run without
	 * progress messages.
	 */
	public static void sendMsg(Handler handler, int what, Object obj) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = obj;
			handler.sendMessage(msg);
		}
	}

	public static void sendMsg(Handler handler, int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	/**
	 * The string resource is looked up before the handler null check, so context must be non-null
	 * even when handler is null.
	 */
	public static void sendMsg(Context context, Handler handler, int what,
			int stringId) {
		sendMsg(handler, what, context.getResources().getString(stringId));
	}

	/**
	 * Public so the NvrCtrl reached through MainFrameActivity can be reset and read from here; it
	 * is set to zero before a step and read back only after that step returns null.
	 */
	public int sdkErrorCode = 0;

	public RespPlaybackInit sdkInitAllModule(Context context, String uid,
			String ip, int port, String user, String passwd, int nvrId,
			String name, int type, Handler handler) {
		// link...
		sendMsg(context, handler, MSG_SHOW_TIP, R.string.txt_connecting);

		// A null result means no session was created, so this branch is the only failure path that
		// skips sdkDeinit.
		RespPlaybackInit data = sdkInit(uid, ip, port, user, passwd, type);
		
		if (data == null) {
			Log.i(TAG, "sdkinit = null");
			sendMsg(context, handler, MSG_LINK_FAIL, R.string.txt_connect_fail);
			return null;
		}
		if (data.exceptionId != 0) {
						if (data.exceptionId == 6 ) {// 版本过低提示升级
				sendMsg(handler, MSG_APP_VERSION_TOO_LOW);
			} else {
				Log.i(TAG,".exceptionId != None");
				// Nonzero ids other than 6 are turned into display text by
				// RespPlaybackInit.getExceptionString.
				sendMsg(handler, MSG_LINK_FAIL, RespPlaybackInit.getExceptionString(context, data.exceptionId));
			}
			// Runs even though init reported an exception, releasing whatever sid and loginID the
			// native side returned.
			sdkDeinit(data.sid, data.loginID);
			return null;
		}
		sendMsg(context, handler, MSG_SHOW_TIP, R.string.txt_get_sysinfo);
		sdkErrorCode = 0;

		SystemInfo systemInfo = sdkGetSysinfo(data.sid, data.loginID);
		if (systemInfo == null) {
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append(context.getString(R.string.err_code));
			strBuilder.append(" ");
			strBuilder.append(sdkErrorCode);
			// Builds the err_code text, a space, then the number; with sdkErrorCode 7 the message
			// ends in " 7".
			sendMsg(handler, MSG_LINK_FAIL, strBuilder.toString());
			sdkDeinit(data.sid, data.loginID);
			return null;
		}


		// keeps the device software version
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.parseFirmwareVersion(systemInfo.softwareversion);

		sendMsg(context, handler, MSG_SHOW_TIP, R.string.txt_get_ipclist);
		// This resets the field on MainFrameActivity's instance, which may not be this object,
		// because that instance's getIpcList is the call whose error code is read below.
		MainFrameActivity.instance.nvrCtl.sdkErrorCode = 0;
		
		Log.i(TAG,"befor the sdk error code = " + MainFrameActivity.instance.nvrCtl.sdkErrorCode);
		
		// The firmware version code parsed above is passed along with the connection type.
		DB_IPCPath[] ipcListArray = MainFrameActivity.instance.nvrCtl.getIpcList(data.sid, data.loginID, type, deviceInfo.getVersionCode());  //查询IPC列表
		
		Log.i(TAG, "after the sdk error code = " +MainFrameActivity.instance.nvrCtl.sdkErrorCode);
		
		if (ipcListArray == null) {
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append(context.getString(R.string.err_code));
			strBuilder.append(" ");
			strBuilder.append(MainFrameActivity.instance.nvrCtl.sdkErrorCode);
			sendMsg(handler, MSG_LINK_FAIL, strBuilder.toString());
			sdkDeinit(data.sid, data.loginID);
			return null;
		}
		
		DB_Operators dbOperators = DB_Operators.getInstance(MainFrameActivity.instance);
		
		Log.i(TAG, "SN: " + systemInfo.sn +", "
			+ "SOFTVERSION: " + systemInfo.softwareversion);
		
		dbOperators.addSnAndVersion(nvrId, systemInfo.sn, 
			systemInfo.softwareversion);
		
		// One DB_MsCam is reused for every channel; each iteration sets every field it writes
		// before DBAddCam, so no value carries over from the previous channel.
		DB_MsCam camInfo = new DB_MsCam();
		
		// Existing rows for this recorder are removed first, so logging in again replaces the
		// camera list instead of adding duplicates.
		dbOperators.DBClearIpcFromNVRByNVRID(nvrId);
		for (int j = 0; j < ipcListArray.length; j++) {

			Log.e(TAG, "channel name: " + ipcListArray[j].getName());
			
			if (ipcListArray[j].getName() != null && ipcListArray[j].getName().length() > 0) {
								camInfo.setCamName(name + "-" + ipcListArray[j].getName());
			} else {
				// Channel ids are zero-based and numbers below 10 get a leading zero: id 0 gives
				// "Camera 01", id 8 gives "Camera 09", id 9 gives "Camera 10".
				if (ipcListArray[j].getChanID() < 9) {
					camInfo.setCamName(name + "-Camera 0" + (ipcListArray[j].getChanID() + 1));
				} else {
					camInfo.setCamName(name + "-Camera " + (ipcListArray[j].getChanID() + 1));
				}
			}

			camInfo.setRtspMain("rtsp://" + ip + ":" + ipcListArray[j].getPort() + "/" + ipcListArray[j].getMrespath());

			camInfo.setRtspSub("rtsp://" + ip + ":" + ipcListArray[j].getPort() + "/" + ipcListArray[j].getSrespath());
			camInfo.setUsername(user);
			camInfo.setPassword(passwd);
			// The channel's own IP is stored separately from the recorder address used in the
			// URLs.
			camInfo.setIp(ipcListArray[j].getIp());
			camInfo.setDevModel(ipcListArray[j].getModel());
			camInfo.setExtraID(nvrId);
			camInfo.setChanid(ipcListArray[j].getChanID());
			camInfo.setSN(ipcListArray[j].getSn());
			camInfo.setCamType(1);
			camInfo.setStreamType(1);

			dbOperators.DBAddCam(camInfo);
		}
		// Registers the sid and loginID under nvrId so later code can reach this connection
		// without logging in again.
		MainFrameActivity.instance.sessionList.add(new SessionInfo(data.sid, nvrId, data.loginID));
		dbOperators.DBModifyCamExtraIdByCamID(nvrId);
		// The success message carries loginID when isPositiveHandle accepts it, otherwise the sid.
		if (NvrPlaybackSession.isPositiveHandle(data.loginID)) {
			sendMsg(handler, MSG_LINK_SUCCEED, data.loginID);
		} else {
			sendMsg(handler, MSG_LINK_SUCCEED, data.sid);
		}
		return data;
	}

	/**
	 * Gives the native layer a keycache folder under external storage, named after the app.
	 */
	public void setSdCardPath() {
		File path = null;
		String state = Environment.getExternalStorageState();
		// When storage is not mounted, path stays null and the concatenation below produces a path
		// that begins with "null/".
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// external storage is mounted
			path = Environment.getExternalStorageDirectory();
		}
		Log.e("nvrctl.java", "the externalStorageDirectory path  = "+path);
		CharSequence temp = MainFrameActivity.instance.getText(R.string.app_name);
		
		String folder = temp.toString();
		int result = sdkSetPath(path + "/"+folder+"/"+"keycache");
		
		Log.e("nvrCtl.java", "the return result = " + result);
		
	}
	
	static {
   		// A missing library throws UnsatisfiedLinkError here, and the class then cannot be
   		// initialised.
   		System.loadLibrary("IOTCAPIs");
   		System.loadLibrary("AVAPIs");
   		System.loadLibrary("sdkclient");
   		System.loadLibrary("IpcCtl");
   		System.loadLibrary("NvrCtrl");

	}
	
}
