/*
 * Applies an alarm status and interval choice to an NVR on a worker thread, then reports back to
 * the settings fragment. It logs in with NvrCtrl.sdkInitAllModule, choosing the address form from
 * the stored registration type. If the session or login handle is usable, it sends the status and
 * interval through NVRCtl, records them in the database, stores interval as the fragment's
 * pendingIndex and posts 289 so AlarmHandler refreshes the indicators.
 */
package com.jaltalin.alarm;

import android.os.Looper;
import android.os.Message;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.database.DB_MsCam;
import com.jaltalin.playback.NvrCtrl;
import com.jaltalin.playback.NvrPlaybackSession;
import com.jaltalin.playback.model.RespPlaybackInit;

import org.talroro.control.NVRCtl;

class AlarmSwitchThread extends Thread {

    final AlarmSettingsFragment fragment;

    private final NVRCtl ctl;
    private final boolean enabled;
    private final DB_MsCam cam;
    private final int status;
    private final int interval;

    /**
     * status is compared with the device's current alarm status, enabled is the flag written to
     * the database, and interval is converted by getIntervalSeconds and later used as
     * pendingIndex.
     */
    AlarmSwitchThread(AlarmSettingsFragment fragment, DB_MsCam cam, int status, NVRCtl ctl, int interval, boolean enabled) {
        this.fragment = fragment;
        this.cam = cam;
        this.status = status;
        this.ctl = ctl;
        this.interval = interval;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // Gives this worker thread its own Looper, which Looper.myLooper below depends on.
        Looper.prepare();

        NvrCtrl nvrCtl = new NvrCtrl();
        RespPlaybackInit respPlaybackInit = null;
        // IP registration logs in over "tcp" with the IP and HTTP port, while serial registration
        // uses "p2p" with the serial number for P2P type 1 or the MAC for type 2. Any other
        // combination leaves respPlaybackInit null, so nothing is sent and the thread ends.
        if(fragment.getResources().getString(R.string.registerTypeIp).equals(cam.getRegistrationType())){
            respPlaybackInit = nvrCtl.sdkInitAllModule(MainFrameActivity.instance, "tcp", cam.getIP(),
                    cam.getHttpPort(), cam.getUsername(), cam.getPassword(), fragment.nvrId,cam.getCamName(),cam.getP2PType(),fragment.handler);
        } else if(fragment.getResources().getString(R.string.registerTypeSn).equals(cam.getRegistrationType())){
            if(cam.getP2PType()==1){
                respPlaybackInit = nvrCtl.sdkInitAllModule(MainFrameActivity.instance, "p2p", cam.getSN(), 1100, // 比IP登录多的方式-P2P (端口号固定1100)
                        cam.getUsername(), cam.getPassword(), fragment.nvrId, cam.getCamName(), cam.getP2PType(), fragment.handler);
            }else if(cam.getP2PType()==2){
                respPlaybackInit = nvrCtl.sdkInitAllModule(MainFrameActivity.instance, "p2p", cam.getMac(), 1100, // 比IP登录多的方式-P2P (端口号固定1100)
                        cam.getUsername(), cam.getPassword(), fragment.nvrId,cam.getCamName(),cam.getP2PType(),fragment.handler);
            }
        }
        if (respPlaybackInit != null) {
            long mySession = respPlaybackInit.sid;
            long handler = respPlaybackInit.loginID;
            // Either a valid session id or a positive login handle is enough to proceed.
            if (NvrPlaybackSession.isValidHandle(mySession)
                    || NvrPlaybackSession.isPositiveHandle(handler)) {
                // The status call is skipped when the device info already holds the target status.
                if (fragment.deviceInfo.getAlarmStatus() != status) {
                    // 设置状态
                    ctl.switchAlarmStatus(
                            mySession,
                            handler,
                            cn.jpush.android.b.f.e(MainFrameActivity.instance
                                    .getApplicationContext()), status);
                }
                // The interval is pushed and saved only when the target status is 1.
                if (status == 1) {
                    int curIntervalSeconds = fragment
                            .getIntervalSeconds(interval);
                    ctl.setAlarmInterval(mySession, handler,
                            cn.jpush.android.b.f.e(MainFrameActivity.instance.getApplicationContext()),
                            curIntervalSeconds);
                    fragment.dbOperators.DBModifyNVRIntervalByID(
                            fragment.nvrId, curIntervalSeconds);
                }
                fragment.dbOperators.DBChangeNVRAlarmStatusByIdandFlag(
                        fragment.nvrId, enabled);
                fragment.dbOperators
                        .DBModifyCamExtraIdByCamID(fragment.nvrId);
                // pendingIndex is written before the message is sent, so AlarmHandler finds it set
                // when it handles 289.
                fragment.pendingIndex = interval;
                Message msg = fragment.handler
                        .obtainMessage(289);
                fragment.handler.sendMessage(msg);
            }
            // Processes the messages already queued on this thread, then returns; it is only
            // reached after a non-null init result.
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }
}
