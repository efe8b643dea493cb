/*
 * Handles result codes: 1 shows a toast for a nonzero Integer obj, 2 dismisses and clears
 * loadingDialog, 3 toasts success and returns to the device manager; AddCamTask and ModifyCamTask
 * post these codes to camResultHandler.
 */
package com.melritro.msight;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MessageHandler extends Handler {

	final MainFrameActivity activity;

	MessageHandler(MainFrameActivity mainframe) {
		this.activity = mainframe;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (msg.obj != null) {
				try {
					final int erro_msg = (Integer) msg.obj;
					if (erro_msg != 0) {
						// The Integer goes to the Toast overload taking a string resource id; a
						// non-Integer obj throws, and the exception is swallowed.
						Toast.makeText(MainFrameActivity.instance, erro_msg, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}
			break;
			
		case 2:
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
			break;
			
		case 3:
			Toast.makeText(MainFrameActivity.instance, R.string.succ, Toast.LENGTH_SHORT).show();
			activity.backToDeviceManager();
			break;
			
		}
	}
}
