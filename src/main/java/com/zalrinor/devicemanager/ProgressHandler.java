/*
 * Main-thread handler for the device manager's delete progress, reading and writing the fragment's
 * fields directly. Message 261 refreshes the (done/total) text, 262 dismisses the dialog, clears
 * all database data and reloads the tree, and 268 rebuilds the visible rows, leaves edit mode and
 * dismisses the dialog.
 */
package com.zalrinor.devicemanager;

import android.os.Handler;
import android.os.Message;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.database.DB_Operators;

class ProgressHandler extends Handler {

	final DeviceManagerFragment fragment;
	
	ProgressHandler(DeviceManagerFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what)
		{
		case 261:
			// The dialog may be null or already gone, so it is only touched while it is showing.
			if ((this.fragment.progressDialog != null) && (this.fragment.progressDialog.isShowing()))
			{
				this.fragment.progressDialog.setMessage(this.fragment.getText(R.string.dlg_deleting) + "(" + this.fragment.doneCount + "/" + this.fragment.totalCount + ")");
			}
			
			
			break;
		case 262:
			if ((this.fragment.progressDialog != null) && (this.fragment.progressDialog.isShowing()))
			{
				this.fragment.progressDialog.dismiss();	
			}
			// Clearing runs before loadDevices, so the reload reads the emptied tables and shows
			// only the empty roots.
			DB_Operators.getInstance(MainFrameActivity.instance).DBClearAllData();
			this.fragment.loadDevices();
			this.fragment.adapter.setNodes(this.fragment.devices);
			break;
		case 268:
			// Rows are rebuilt before exitEditMode, whose notifyDataSetChanged then redraws the
			// new rows.
			this.fragment.adapter.rebuildVisibleNodes();
			this.fragment.exitEditMode();
			if ((this.fragment.progressDialog != null) && (this.fragment.progressDialog.isShowing())){
				this.fragment.progressDialog.dismiss();
			}
			break;
			
		}
			
	}
}
