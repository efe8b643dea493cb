/*
 * Runnable that simply reopens the group's current page when run.
 */
package com.zalrinor.component;

class RedrawTask implements Runnable {
	final LiveViewGroup group;
	
	RedrawTask(LiveViewGroup liveViewGroup) {
		group = liveViewGroup;
	}
	
	@Override
	public void run() {
    	group.openCurrentPage();
    }
}
