/*
 * Handler that runs on the looper it is given and reacts only to message 1. It writes two string
 * resources, joined, into the live view's playback text and ignores other codes.
 */
package com.zalrinor.component;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melritro.msight.R;

class CameraMessageHandler extends Handler {
	final IpCamera camera;

	CameraMessageHandler(IpCamera roCamera, Looper looper) {
		// Views may only be changed on the thread that owns them, so the looper passed in must be
		// that thread's.
		super(looper);
		camera = roCamera;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			
			camera.liveView
					.playbackText
					.setText(camera.context
							.getString(R.string.bluetooth_connect_info)
							+ camera.context
									.getString(R.string.bluetooth_disconnect));
			
			break;
		}

	}
}
