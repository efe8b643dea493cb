/*
 * Scroll listener bound to a LiveViewGroup; its onMove performs no action.
 */
package com.zalrinor.component;

class ZoomListener implements ScrollListener {
	final LiveViewGroup group;

	ZoomListener(LiveViewGroup liveViewGroup) {
		group = liveViewGroup;
	}

	@Override
	public void onMove(float xProgress, float yProgress) {
	}
}
