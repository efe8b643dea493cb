/*
 * Confirm-button listener that starts the delete pass. It counts every NOT_ROOT node into the
 * fragment's totalCount, resets doneCount, shows a progress dialog and hands the same list to a
 * DeleteProgressThread.
 */
package com.zalrinor.devicemanager;

import com.melritro.msight.R;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.RootType;

import java.util.List;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener
{
	final DeviceManagerFragment owner;

	DeleteConfirmListener2(DeviceManagerFragment fragment)
	{
		this.owner = fragment;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		this.owner.totalCount = 0;
		List allList = this.owner.adapter.getNodes();
		if (allList != null) {
			// The count ignores the checked flag, matching the thread, which deletes every
			// NOT_ROOT node.
			for (int i = 0; i < allList.size(); i++){
				if (((DeviceNode)allList.get(i)).getRootType() == RootType.NOT_ROOT)
					this.owner.totalCount = 1 + this.owner.totalCount;
			}
			this.owner.doneCount = 0;
			// The dialog is indeterminate and not cancelable, and opens as (0/total); the thread
			// then reports each step to the fragment's handler.
			this.owner.progressDialog = ProgressDialog.show(MainFrameActivity.instance, this.owner.getText(R.string.oper_waiting), this.owner.getText(R.string.oper_doing) + "(" + this.owner.doneCount + "/" + this.owner.totalCount + ")", true, false);
			DeleteProgressThread deleteThread = new DeleteProgressThread(this, allList);
			deleteThread.start();
		}
	}
}
