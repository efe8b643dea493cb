/*
 * Native bridge for NVR operations on a login and session: listing IPC entries, removing the NVR
 * and changing alarm settings. The static block loads the native libraries before any of these
 * calls. setSdCardPath gives the SDK the key cache directory under the app's folder on external
 * storage.
 */
package org.talroro.control;

import android.os.Environment;
import android.util.Log;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.database.DB_IPCPath;

import java.io.File;

public class NVRCtl
{
	public int sdkErrorCode = 0;
	public NVRCtl()
	{
    }
	static
	{
		System.loadLibrary("IOTCAPIs");
	    	System.loadLibrary("AVAPIs");
	    	System.loadLibrary("sdkclient");
		System.loadLibrary("NVRCtl");
	}
    	/**
    	 * Sends <storage root>/<app name>/keycache to the SDK. The root is read only when external
    	 * storage is mounted, and the SDK result is only logged.
    	 */
    	public void setSdCardPath()
    	{
    		File externalStorageDirectory = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			externalStorageDirectory = Environment.getExternalStorageDirectory();
		}
		Log.e("nvrctl.java","the externalStorageDirectory path  = " + externalStorageDirectory);
		String ShowImgSDKName = MainFrameActivity.instance.getText(R.string.app_name).toString();
		String keyCacheDir    = externalStorageDirectory+"/"+ShowImgSDKName+"/keycache";
		int sdkReturnResult   = this.sdkSetPath(keyCacheDir);
		Log.e("NCRCtl.java","the return result = " + sdkReturnResult);
    	}
    	/**
    	 * 向SDK传递要放置文件的路径
    	 * @param path 路径
    	 */
    	public native int     sdkSetPath(String path);
    	public native int     removeNVR(long lLoginID,long lSessionId);
	public native int     setAlarmInterval(long lLoginID,long lSessionID,String channel,int value );
	
	/**
	 * 获得IPC 列表
	 * @param nIndex			开端
	 * @param nCount			总数
	 * @return				返回IPC结构信息
	 */
	public native DB_IPCPath[]    getIpcList( long lLoginID, long lSessionID,int nIndex, int nCount);
	
	public native int     switchAlarmStatus(long lLoginID,long lSessionID,String szDID,int value );
}
