/*
 * Background thread that starts the playback SDK connection for one stored camera. It picks the
 * transport and address from the camera's registration type and P2P type, then hands the
 * fragment's connectHandler to the SDK for progress and result callbacks.
 */
package com.zalrinor.devicemanager;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.database.DB_MsCam;
import com.jaltalin.playback.NvrCtrl;

class ConnectCamThread extends Thread {
    final DeviceManageFragment fragment;

    private final DB_MsCam cam;

    ConnectCamThread(DeviceManageFragment fragment, DB_MsCam cam) {
        this.fragment = fragment;
        this.cam = cam;
    }

    @Override
    public void run() {
        // A new controller is created on each run, so each connection attempt has its own SDK
        // instance.
        NvrCtrl nvrctrl = new NvrCtrl();
        // IP登录方式
        if (fragment.getResources().getString(R.string.lan).equals(cam.getRegistrationType())) {
            // LAN mode connects over "tcp" to the stored IP and HTTP port.
            nvrctrl.sdkInitAllModule(MainFrameActivity.instance,
                    "tcp", cam.getIP(), cam.getHttpPort(), cam.getUsername(),
                    cam.getPassword(), cam.getDevID(), cam.getCamName(), cam.getP2PType(), fragment.connectHandler);
        }// sn登录方式
        else if (fragment.getResources().getString(R.string.sn).equals(cam.getRegistrationType())) {
            // In SN mode, P2P type 1 addresses the device by serial number and type 2 by MAC. Both
            // use fixed port 1100, and any other P2P type makes no call.
            if (cam.getP2PType() == 1) {
                nvrctrl.sdkInitAllModule(MainFrameActivity.instance,
                        "p2p", cam.getSN(), 1100, cam.getUsername(), cam.getPassword(), cam.getDevID(),
                        cam.getCamName(), cam.getP2PType(), fragment.connectHandler);
            } else if (cam.getP2PType() == 2) {
                nvrctrl.sdkInitAllModule(MainFrameActivity.instance,
                        "p2p", cam.getMac(), 1100, cam.getUsername(), cam.getPassword(), cam.getDevID(),
                        cam.getCamName(), cam.getP2PType(), fragment.connectHandler);
            }
        }
    }
}
