/*
 * Deletes only the checked NOT_ROOT nodes of the fragment's adapter, reached through the dialog
 * listener's fragment field. Each match raises doneCount, sends message 261, and is removed from
 * the database by device type and from the adapter. Message 268 follows once the loop ends.
 */
package com.zalrinor.devicemanager;

import android.os.Message;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.RootType;
import com.zalrinor.database.DB_Operators;

import java.util.List;

class DeleteSelectedThread2 extends Thread
{
	final ConfirmDialogListener owner;

	DeleteSelectedThread2(ConfirmDialogListener listener)
	{
		this.owner = listener;
	}

	public void run()
	{
		List<DeviceNode> devices = this.owner.fragment.adapter.getNodes();
		for (DeviceNode deviceNode : devices)
		{
			if ((deviceNode.getRootType() != RootType.NOT_ROOT) || (!deviceNode.isChecked()))
				continue;
			// Raised before deleting, so the progress count already includes the node being
			// processed.
			this.owner.fragment.doneCount += 1;
			Message progressMessage = this.owner.fragment.handler.obtainMessage(261);
			this.owner.fragment.handler.sendMessage(progressMessage);
			DeviceInfo deviceInfo = deviceNode.getDeviceInfo();
			DB_Operators dbOperators = DB_Operators.getInstance(MainFrameActivity.instance);
			// Types other than 0 and 1 skip the database but are still counted and removed from
			// the adapter.
			switch (deviceInfo.getDevType())
			{
			default:
				break;
			case 0:
				dbOperators.DBDelCamFromAllTableByDevID(deviceInfo.getId());
				break;
			case 1:
				dbOperators.DBDelDevByDevIdAndType(deviceInfo.getId(), 1);
			}
			this.owner.fragment.adapter.removeNode(deviceNode);
			if (deviceInfo.getViewIndex() > 0)
				MainFrameActivity.liveViewChanged = true;
		}
		Message doneMessage = this.owner.fragment.handler.obtainMessage(268);
		this.owner.fragment.handler.sendMessage(doneMessage);
	}
}
