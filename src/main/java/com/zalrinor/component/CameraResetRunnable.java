/*
 * Runnable that resets a camera's live view after its stream stops, and does nothing when the live
 * view is null. In playback mode 1 it first has the GL surface clear its frame. It then shows the
 * snapshot, hides the reconnect-wait view, zeroes cameraState, sets the stream-open flag to -2 and
 * sets the connected flag to -3.
 */
package com.zalrinor.component;

import android.util.Log;
import android.view.View;

import com.melritro.msight.R;

class CameraResetRunnable implements Runnable {
	final IpCamera camera;

	CameraResetRunnable(IpCamera roCamera) {
		camera = roCamera;
	}

	@Override
	public void run() {
		if (camera.liveView != null) {
			if (camera.playbackMode == 1) {
				Log.e(camera.logTag, "before onDrawFrame");
				
				// needsRedraw makes the next onDrawFrame clear the buffers. The surface renders
				// only when dirty, so requestRender is what actually runs that frame.
				camera.liveView.surfaceView.renderer.needsRedraw=true;
				camera.liveView.surfaceView.requestRender();
						
				Log.e(camera.logTag, "after onDrawFrame");
			}
			
			camera.liveView
					.findViewById(R.id.camera_snapshot)
					.setVisibility(View.VISIBLE);
			
			camera.liveView.findViewById(R.id.view_reconnect_wait).setVisibility(View.INVISIBLE);
			camera.liveView.cameraState = 0;
		
			
			camera.m_nStreamOpenFlag = -2;
			camera.m_bConnected = -3;
			
			
		}
	}
}
