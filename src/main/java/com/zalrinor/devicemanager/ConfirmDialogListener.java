/*
 * Positive-button handler for the delete confirmation. It counts the checked device rows into the
 * fragment's totalCount, resets doneCount, shows a non-cancelable indeterminate progress dialog
 * reading (0/total), and then starts a worker thread. The counters and progressDialog are fields
 * of the fragment that ProgressHandler later reads to update and dismiss the dialog.
 */
package com.zalrinor.devicemanager;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.melritro.msight.RootType;

import java.util.List;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
	
	final DeviceManagerFragment fragment;

	ConfirmDialogListener(DeviceManagerFragment f) {
		this.fragment = f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		List nodes;
		this.fragment.totalCount = 0;
		nodes = this.fragment.adapter.getNodes();
		if (nodes != null) {

			DeviceNode node = null;
			for (int i = 0; i < nodes.size();i++) {
				node = (DeviceNode)nodes.get(i);
				// Root rows are skipped even when checked, so two checked cameras under a checked
				// root give a totalCount of 2.
				if ((node.getRootType() == RootType.NOT_ROOT) && (node.isChecked())){
					this.fragment.totalCount += 1;
				}
					
			}
			this.fragment.doneCount = 0;
			this.fragment.progressDialog = ProgressDialog.show(MainFrameActivity.instance, this.fragment.getText(R.string.dlg_delete_select), this.fragment.getText(R.string.dlg_deleting) + "(" + this.fragment.doneCount + "/" + this.fragment.totalCount + ")", true, false);

		} else {
			// With no node list, no dialog is shown and no thread is started.
			return;
    	}
		
		new DeleteSelectedThread2(this).start();
				
     		
	}
}
