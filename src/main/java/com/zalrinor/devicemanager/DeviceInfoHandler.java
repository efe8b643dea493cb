/*
 * Applies results to a DeviceInfoPageActivity on this handler's thread. Code 256 shows a toast
 * taken from the message bundle. Codes 257 and 258 hide the progress overlay and re-enable the
 * fields, and they first copy msg.obj into the MAC field when the shared protocol is P2P.
 */
package com.zalrinor.devicemanager;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalrinor.widget.AppUtils;

class DeviceInfoHandler extends Handler {
	final DeviceInfoPageActivity activity;
	
	
	DeviceInfoHandler(DeviceInfoPageActivity pageActivity) {
		activity = pageActivity;
	}
	

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 256: {
			/* toast message */
			String text_to_toast;
			text_to_toast = msg.getData().getString("string_to_toast");
			AppUtils.showToast(text_to_toast);
			break;
		}
		case 257: {
			if (DeviceInfoPageActivity.currentProtocol == Protocol.P2P) {
				activity.macEdit.setTextContent((String) msg.obj);
			}
			activity.progressOverlay.setVisibility(View.GONE);
			activity.setFieldsEnabled(true);
			activity.typeArrow.setVisibility(View.VISIBLE);
			break;
		}
		case 258: {
			if (DeviceInfoPageActivity.currentProtocol == Protocol.P2P) {
				activity.macEdit.setTextContent((String) msg.obj);
			}
			int errCode = msg.getData().getInt("save_change_result", 0);
			activity.progressOverlay.setVisibility(View.GONE);
			// A save result of -1 sets resultChanged, which setFieldsEnabled reads on the next
			// line to choose the edit button drawable. The type arrow is hidden after that call
			// has shown it.
			if (-1 == errCode) { activity.resultChanged = true; }
			activity.setFieldsEnabled(true);
			activity.typeArrow.setVisibility(View.GONE);
			break;
		}
		default:
			break;
		}
	}
}
