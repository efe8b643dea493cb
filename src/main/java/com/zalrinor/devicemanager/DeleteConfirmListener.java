/*
 * Dialog click handler that deletes a device from the database and then removes its node from the
 * owning fragment's list adapter. The list is rebuilt, the selection cleared and the adapter
 * notified. A positive view index also sets MainFrameActivity.liveViewChanged.
 */
package com.zalrinor.devicemanager;

import android.content.DialogInterface;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.zalrinor.database.DB_Operators;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeviceManagerFragment owner;
	private final DeviceInfo deviceInfo;
	private final DeviceNode listEntry;
	
	
	DeleteConfirmListener(DeviceManagerFragment fragment, DeviceInfo info, DeviceNode entry) {
		owner = fragment;
		deviceInfo = info;
		listEntry = entry;
	}
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		DB_Operators dbOperators = DB_Operators.getInstance(MainFrameActivity.instance);
		
		// Device type 0 is deleted by ID from every camera table, and type 1 deletes its type-1
		// device row. Any other type skips the database but is still removed from the list below.
		switch (deviceInfo.getDevType()) {
		case 0:
			dbOperators.DBDelCamFromAllTableByDevID(deviceInfo.getId());
			break;
		case 1:
			dbOperators.DBDelDevByDevIdAndType(deviceInfo.getId(), 1);
			break;
		default:
			break;
		}
		
		owner.adapter.removeNode(listEntry);
		owner.adapter.rebuildVisibleNodes();
		owner.adapter.setSelectedPosition(-1);
		owner.adapter.notifyDataSetChanged();
		if (deviceInfo.getViewIndex() > 0) {
			MainFrameActivity.liveViewChanged = true;
		}
	}
}
