/*
 * Runnable that gives a camera's live view its disconnected look: it shows the snapshot view and
 * hides the reconnect-wait view, then zeroes cameraState and sets the stream-open and connected
 * flags to -2.
 */
package com.zalrinor.component;

import android.view.View;

import com.melritro.msight.R;

class CameraDisconnectRunnable implements Runnable {
	final IpCamera camera;

	CameraDisconnectRunnable(IpCamera roCamera) {
		camera = roCamera;
	}

	@Override
	public void run() {
		camera.liveView.findViewById(R.id.camera_snapshot)
				.setVisibility(View.VISIBLE);
		camera.liveView.findViewById(R.id.view_reconnect_wait).setVisibility(View.INVISIBLE);
		camera.liveView.cameraState = 0;
		camera.m_nStreamOpenFlag = -2;
		camera.m_bConnected = -2;
	}
}
