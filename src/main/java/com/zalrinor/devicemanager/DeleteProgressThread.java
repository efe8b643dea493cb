/*
 * Background pass that deletes from the database every node whose root type is NOT_ROOT. It
 * reaches the fragment through the confirming listener and sends message 261 to its handler for
 * each such node, then 262 once at the end. The adapter's list is left unchanged.
 */
package com.zalrinor.devicemanager;

import android.os.Message;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.RootType;
import com.zalrinor.database.DB_Operators;

import java.util.List;

class DeleteProgressThread extends Thread
{
	final DeleteConfirmListener2 owner;
	private final List devices;

	DeleteProgressThread(DeleteConfirmListener2 listener, List deviceList)
	{
		this.owner = listener;
		this.devices = deviceList;
	}

	public void run()
	{
		DB_Operators dbOperators = DB_Operators.getInstance(MainFrameActivity.instance);
		for (int i = 0; i < this.devices.size(); i++){
			DeviceNode deviceNode = (DeviceNode)this.devices.get(i);
			if (deviceNode.getRootType() != RootType.NOT_ROOT)
				continue;
			// doneCount is raised before the delete, so the first 261 already reads 1 of total.
			this.owner.owner.doneCount = 1 + this.owner.owner.doneCount;
			Message progressMessage = this.owner.owner.handler.obtainMessage(261);
			this.owner.owner.handler.sendMessage(progressMessage);
			DeviceInfo deviceInfo = deviceNode.getDeviceInfo();
			// Type 1 is deleted by id and type, and type 0 from all tables by id. Other types are
			// still counted and reported, but nothing is deleted.
			switch (deviceInfo.getDevType())
			{
			case 1:
				dbOperators.DBDelDevByDevIdAndType(deviceInfo.getId(), 1);
				break;
			case 0:
				dbOperators.DBDelCamFromAllTableByDevID(deviceInfo.getId());
			}
			if (deviceInfo.getViewIndex() > 0)
				MainFrameActivity.liveViewChanged = true;
		}
		Message doneMessage = this.owner.owner.handler.obtainMessage(262);
		this.owner.owner.handler.sendMessage(doneMessage);
	}
}
