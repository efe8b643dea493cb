/*
 * Worker that deletes each checked device while the progress dialog is shown. It walks the
 * adapter's node list and, for each checked node, bumps processedCount and posts 261 so uiHandler
 * refreshes the "(done/total)" text. It then deletes the device with its linked IPC rows, removes
 * its favorites and notification, and drops the node from the tree. Finally it posts 268 so the
 * handler closes the dialog and reloads the list.
 */
package com.zalrinor.devicemanager;

import android.os.Message;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.zalrinor.database.DB_Operators;

import java.util.List;

class DeleteSelectedThread extends Thread {
    final DeleteSelectedListener listener;

    DeleteSelectedThread(DeleteSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        Message msg = null;
        // The node list is read and changed from this background thread while the adapter still
        // belongs to the UI.
        List<DeviceNode> nodes = listener.fragment.adapter.getNodes();
        for (DeviceNode item : nodes) {
            if (item.isChecked()) {
                // The counter is raised before the delete, so with 3 checked nodes the dialog
                // shows "(1/3)" while the first device is still being removed.
                listener.fragment.processedCount++;
                msg = listener.fragment.uiHandler.obtainMessage(261);
                listener.fragment.uiHandler.sendMessage(msg);
                DeviceInfo deviceInfo = item.getDeviceInfo();
                // Unlike the single-device delete, this call also removes the IPC rows linked to
                // the NVR.
                DB_Operators.getInstance(MainFrameActivity.instance).DBDelNVRAndLinkIPCFromAllTableByDevID(
                        deviceInfo.getId());
                listener.fragment.removeFavoritesForDevice(deviceInfo.getId());
                // 判断如果是nvr设备，则取消NvrUrl通知
                if (deviceInfo.getDeviceType() == 2) {
                    MainFrameActivity.instance.cancelNvrNotification(deviceInfo);
                }
                // removeNode takes the node out of the tree; allNodes, which this loop iterates,
                // keeps it until setNodes.
                listener.fragment.adapter.removeNode(item);
                // Devices with a positive view index were in live view, so their removal marks the
                // live view as changed.
                if (deviceInfo.getViewIndex() > 0) {
                    MainFrameActivity.liveViewChanged = true;
                }
            }
        }
        // The 268 message is posted after the loop, even when no node was checked.
        msg = listener.fragment.uiHandler.obtainMessage(268);
        listener.fragment.uiHandler.sendMessage(msg);
    }
}
