/*
 * Runnable that simply reopens the group's current page when it runs.
 */
package com.zalrinor.component;

class LayoutRefreshTask implements Runnable {
	final LiveViewGroup group;
	
	LayoutRefreshTask(LiveViewGroup liveViewGroup) {
		group = liveViewGroup;
	}
	
	@Override
	public void run() {
    	group.openCurrentPage();
    }
}
