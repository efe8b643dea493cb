/*
 * Runnable that simply reopens the group's current page each time it runs.
 */
package com.zalrinor.component;

class ViewRefreshTask implements Runnable {
	final LiveViewGroup group;
	
	ViewRefreshTask(LiveViewGroup liveViewGroup) {
		group = liveViewGroup;
	}
	
	@Override
	public void run() {
    	group.openCurrentPage();
    }
}
