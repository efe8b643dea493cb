/*
 * Java front end to the native camera library. The static block loads the native libraries before
 * any native method runs. startWorker creates the storage directories, gives the SDK its key cache
 * path and starts a CamCommandThread. The open, close and release methods each build a CamRequest
 * and, under this object's monitor, drop any queued request for the same handle before appending
 * the new one. Together with the worker's put-back check, this keeps at most one waiting request
 * per handle in camQueue.
 */
package org.talroro.control;

import android.os.Environment;
import android.util.Log;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.component.IpCamera;
import com.zalrinor.component.RespVideoStreamInfo;
import com.zalrinor.component.StreamState;
import com.zalrinor.userguide.WelcomeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IpcCtl {
    /**
     * Copied from WelcomeActivity.debugMode when the object is built; later changes to that flag
     * are not seen here.
     */
    boolean debugEnabled = WelcomeActivity.debugMode;
    /**
     * Value 1 turns on the lock trace logs here and in the worker threads.
     */
    int logLevel = 1;
    String tag = "IpcCtl";
    /**
     * Loop flag for CamCommandThread; clearing it ends the worker after its current pass.
     */
    public boolean running = true;
    /**
     * Written by the worker: true while it sleeps between passes, false while it handles requests.
     */
    public boolean idle = false;
    /**
     * Static, so setSessionHandle on any instance changes the value for all of them.
     */
    private static long sessionHandle = 0;
    private int mode = 1;
    /**
     * Pending CamRequest objects, oldest first; every add and removal happens under this object's
     * monitor.
     */
    public List camQueue = new ArrayList();

    public native int CloseStream(long cam);

    public native int GetImgHeight(long cam);

    public native int GetImgWidth(long cam);

    public native int GetP2pConnectMode(long cam);

    public native int GetP2pOnlineNum(long cam);

    public native RespVideoStreamInfo GetVideoStreamInfo(long cam);

    public native long InitCam(int camId, int camType, String name, String address, String userName, String password, int nvrId, int channel, long sessionId, long loginId);

    public native boolean IsP2pCamUserOrPwdErrByMac(long cam);

    public native int IsStreamOK(long cam);

    public native int OpenStream(long cam, String url);

    public native int RemoveCallBack(long cam);

    public native int RemoveCam(long cam);

    public native String SaveJpg(long cam);

    public native int SetCallBack(long cam, IpCamera camera);

    public native int SetSaveDir(long cam, String recordDir, String thumbDir);

    public native int SetSoundOff(long cam);

    public native int SetSoundOn(long cam);

    public native int StartPlay(long cam);

    public native int StartRecord(long cam);

    public native int StopP2pConnectionByMac(String mac);

    public native int StopPlay(long cam);

    public native int StopRecord(long cam);

    public native void initP2pMutex();

    public native void onDrawFrame(long cam);

    public native void onSurfaceChanged(long cam, int width, int height);

    public native void onSurfaceCreated(long cam);

    public native int sdkSetPath(String path);

    public native int setVideoCoordianteType(int type);

    public native void setViewPara(long cam, float x, float y);

    public native void setViewPara(long cam, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4);

    public native void uninitP2pMutex();

    static {
        // Loads the native libraries in this order when the class is first used; every native
        // method above needs them.
        System.loadLibrary("IOTCAPIs");
        System.loadLibrary("AVAPIs");
        System.loadLibrary("sdkclient");
        System.loadLibrary("IpcCtl");
    }

    /**
     * File.mkdir makes only the last path element, so the parent must already exist; an existing
     * path is left as is.
     */
    public static void createDir(String url) {
        File file = new File(url);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    /**
     * The worker starts last because it passes the directories made here to SetSaveDir.
     */
    public void startWorker() {
        File externalStorageDirectory = null;
        // The storage root is read only when external storage is mounted.
        if (Environment.getExternalStorageState().equals("mounted")) {
            externalStorageDirectory = Environment.getExternalStorageDirectory();
        }
        Log.e("ipcctl.java", "the externalStorageDirectory path  = " + externalStorageDirectory);
        String ShowImgSDKName = MainFrameActivity.instance.getText(R.string.app_name).toString();
        String ShowPictureFileName = MainFrameActivity.instance.getText(R.string.video_thumb_dirname).toString();
        // Example: with root /sdcard, app name A and thumb name T, the paths are /sdcard/A/,
        // /sdcard/A/T/ and /sdcard/A/keycache.
        String fileDir = String.valueOf(externalStorageDirectory) + "/" + ShowImgSDKName + "/";
        String thumbDir = String.valueOf(externalStorageDirectory) + "/" + ShowImgSDKName + "/" + ShowPictureFileName + "/";
        String keyCacheDir = String.valueOf(externalStorageDirectory) + "/" + ShowImgSDKName + "/keycache";
        if (this.debugEnabled) {
            Log.e("123", "fileDir " + fileDir);
        }
        if (this.debugEnabled) {
            Log.e("123", "thumbDir " + thumbDir);
        }
        // fileDir is created first because thumbDir and keyCacheDir sit inside it and mkdir
        // creates only one level.
        createDir(fileDir);
        createDir(thumbDir);
        createDir(keyCacheDir);
        // The SDK result is only logged; the worker starts whatever it returns.
        int sdkReturnResult = sdkSetPath(keyCacheDir);
        Log.e("nvrCtl.java", "the return result = " + sdkReturnResult);
        if (this.debugEnabled) {
            Log.e(this.tag, "### New IpcCtl thread ######");
        }
        new CamCommandThread(this, fileDir, thumbDir).start();
    }

    public void setProtocolType(int m) {
        this.mode = m;
    }

    public void setSessionHandle(long h) {
        sessionHandle = h;
    }

    public int getProtocolType() {
        return this.mode;
    }

    /**
     * Queues an immediate, non-deferred open with an empty path, so the worker calls OpenStream on
     * its own thread and never adds the TCP suffix.
     */
    public int openP2pStream(long handle, String connStr, long contentId, long chnId, StreamState slot, IpCamera cam) {
        CamRequest req = new CamRequest();
        req.slot = slot;
        req.camera = cam;
        req.setDeferred(false);
        req.prepareOpen(handle, "");
        synchronized (this) {
            // drop requests still queued for the same camera
            for (int i = 0; i < this.camQueue.size(); i++) {
                CamRequest camRequest = (CamRequest) this.camQueue.get(i);
                if (camRequest.handle == handle) {
                    this.camQueue.remove(i);
                    if (this.logLevel == 1) {
                        Log.e("lock", "delete CamToOpen" + camRequest.operation);
                    }
                    i--;
                }
            }
            this.camQueue.add(req);
        }
        return 0;
    }

    /**
     * Same replace-then-append as openP2pStream, but deferred selects the threaded open path and
     * connStr is kept as the path.
     */
    public int openStream(long handle, String connStr, boolean deferred, StreamState slot, IpCamera cam) {
        Log.e(this.tag, "##### Open cam: " + connStr + " #####");
        CamRequest req = new CamRequest();
        req.slot = slot;
        req.camera = cam;
        req.setDeferred(deferred);
        req.prepareOpen(handle, connStr);
        synchronized (this) {
            for (int i = 0; i < this.camQueue.size(); i++) {
                CamRequest camRequest = (CamRequest) this.camQueue.get(i);
                if (camRequest.handle == handle) {
                    this.camQueue.remove(i);
                    if (this.logLevel == 1) {
                        Log.e("lock", "delete CamToOpen" + camRequest.operation);
                    }
                    i--;
                }
            }
            this.camQueue.add(req);
        }
        return 0;
    }

    /**
     * Queues a close; any queued open, close or remove for the handle is dropped first, so this
     * close is the only request left for it.
     */
    public int closeStream(long handle, boolean deferred, StreamState slot) {
        CamRequest request = new CamRequest();
        request.slot = slot;
        request.setDeferred(deferred);
        request.prepareClose(handle);
        synchronized (this) {
            for (int i = 0; i < this.camQueue.size(); i++) {
                CamRequest camRequest = (CamRequest) this.camQueue.get(i);
                if (camRequest.handle == handle) {
                    this.camQueue.remove(i);
                    if (this.logLevel == 1) {
                        Log.e("lock", "delete CamToClose" + camRequest.operation);
                    }
                    i--;
                }
            }
            this.camQueue.add(request);
        }
        return 0;
    }

    /**
     * Queues a RemoveCam for the handle, replacing its queued requests the same way; like the
     * other enqueue methods it returns 0 without waiting for the worker.
     */
    public int releaseStream(long handle, boolean deferred, StreamState slot) {
        CamRequest request = new CamRequest();
        request.slot = slot;
        request.setDeferred(deferred);
        request.prepareRemove(handle);
        synchronized (this) {
            for (int i = 0; i < this.camQueue.size(); i++) {
                CamRequest camRequest = (CamRequest) this.camQueue.get(i);
                if (camRequest.handle == handle) {
                    this.camQueue.remove(i);
                    if (this.logLevel == 1) {
                        Log.e("lock", "delete CamToRemove" + camRequest.operation);
                    }
                    i--;
                }
            }
            this.camQueue.add(request);
        }
        return 0;
    }
}
