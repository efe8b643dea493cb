/*
 * Deletes a list of device nodes on a background thread. For each node it increments the
 * fragment's processed count, posts message 261 to the UI handler, removes the camera from every
 * database table by its ID and detaches the node from the adapter's tree. Message 262 is posted
 * once after the loop. If a removed device has open sessions, the live-view-changed flag is set.
 */
package com.zalrinor.devicemanager;

import android.os.Message;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.zalrinor.database.DB_Operators;

import java.util.List;

class DeviceDeleteThread extends Thread {
	private final List devices;
        
    final DeleteAllListener controller;

    DeviceDeleteThread(DeleteAllListener deleteAllListener,
            List list) {
    	
    	super();
        controller = deleteAllListener;
        devices = list;

    }

    @Override
	public void run() {
        DeviceNode item;

        DB_Operators db_opt = DB_Operators.getInstance(MainFrameActivity.instance);
        for (int i = 0; i < devices.size(); ++i) {
            item = (DeviceNode) devices.get(i);
            
            DeviceManageFragment deviceManageFragment = this.controller.fragment;
            
            // The count is raised before the message is posted, so the handler reads a count that
            // includes this node.
            deviceManageFragment.processedCount++;
            Message msg = deviceManageFragment.uiHandler.obtainMessage(261);
            deviceManageFragment.uiHandler.sendMessage(msg);
            
        	DeviceInfo deviceInfo = item.getDeviceInfo();
            db_opt.DBDelCamFromAllTableByDevID(deviceInfo.getId());
            // removeNode edits only the tree's child lists and checked flags; the adapter's flat
            // row lists are not rebuilt here.
            this.controller.fragment.adapter.removeNode(item);
            
            if (deviceInfo.getSessionCount() > 0) {
                MainFrameActivity.liveViewChanged = true;
            }
        }

        Message msg = this.controller.fragment.uiHandler.obtainMessage(262);
        this.controller.fragment.uiHandler.sendMessage(msg);
    }
}
