/*
 * Runnable that simply reopens the group's current page when run.
 */
package com.zalrinor.component;

class ReloadTask implements Runnable {
	final LiveViewGroup group;
	
	ReloadTask(LiveViewGroup liveViewGroup) {
		group = liveViewGroup;
	}
	
	@Override
	public void run() {
    	group.openCurrentPage();
    }
}
