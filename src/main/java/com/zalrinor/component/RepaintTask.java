/*
 * Runnable that simply reopens the group's current page when run.
 */
package com.zalrinor.component;

class RepaintTask implements Runnable {
	final LiveViewGroup group;
	
	RepaintTask(LiveViewGroup liveViewGroup) {
		group = liveViewGroup;
	}
	
	@Override
	public void run() {
    	group.openCurrentPage();
    }
}
