/*
 * When not in landscape, sets the group's cell size to one twelfth of the scroll view's width and
 * height and refreshes the layout from 0. In landscape it does nothing.
 */
package com.zalrinor.component;

import android.content.res.Configuration;

import com.melritro.msight.MainFrameActivity;

class ResizeTask implements Runnable {
	final LiveViewGroup group;
	
	ResizeTask(LiveViewGroup liveViewGroup) {
		group = liveViewGroup;
	}
	
	@Override
	public void run() {
		if(MainFrameActivity.instance.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
		{
			// Integer division truncates, so a width of 1000 gives 83.
			group.cellWidth = group.scrollView.getWidth() / 12;
			group.cellHeight = group.scrollView.getHeight() / 12;
			
			group.refreshLayout(0);
		}
    }
}
