/*
 * Sets both RealPlayFragment page guides to the page count for the group's view mode and to its
 * scrollPage. PagePickListener posts this task 500 ms after a page change, and owner.owner is that
 * listener's LiveViewGroup.
 */
package com.zalrinor.component;

import com.zalrinor.realplay.RealPlayFragment;

class PageUpdateTask implements Runnable {
	final PagePickListener owner;
	
	PageUpdateTask(PagePickListener PickListener) {
		owner = PickListener;
	}
	
	@Override
	public void run() {
		switch(owner.owner.viewMode)
		{
		case VIEW_MODE_1:
			// The page count is the camera count divided by the mode's per-page count, rounded up.
			// For example, with a per-page count of 4, 10 cameras give (10 + 4 - 1) / 4 = 3 pages
			// and 0 cameras give 0. Both guides receive the same values.
			RealPlayFragment.pageGuide.setPageInfo((owner.owner.cameras.size() + LiveViewGroup.oneViewCount - 1) / LiveViewGroup.oneViewCount, owner.owner.scrollPage);
			RealPlayFragment.itemPageGuide.setPageInfo((owner.owner.cameras.size() + LiveViewGroup.oneViewCount - 1) / LiveViewGroup.oneViewCount, owner.owner.scrollPage);
			break;
		case VIEW_MODE_4:
			RealPlayFragment.pageGuide.setPageInfo((owner.owner.cameras.size() + LiveViewGroup.fourViewCount - 1) / LiveViewGroup.fourViewCount, owner.owner.scrollPage);
			RealPlayFragment.itemPageGuide.setPageInfo((owner.owner.cameras.size() + LiveViewGroup.fourViewCount - 1) / LiveViewGroup.fourViewCount, owner.owner.scrollPage);
			break;
		case VIEW_MODE_9:
			RealPlayFragment.pageGuide.setPageInfo((owner.owner.cameras.size() + LiveViewGroup.nineViewCount - 1) / LiveViewGroup.nineViewCount, owner.owner.scrollPage);
			RealPlayFragment.itemPageGuide.setPageInfo((owner.owner.cameras.size() + LiveViewGroup.nineViewCount - 1) / LiveViewGroup.nineViewCount, owner.owner.scrollPage);
			break;
		case VIEW_MODE_16:
			RealPlayFragment.pageGuide.setPageInfo((owner.owner.cameras.size() + LiveViewGroup.sixteenViewCount - 1) / LiveViewGroup.sixteenViewCount, owner.owner.scrollPage);
			RealPlayFragment.itemPageGuide.setPageInfo((owner.owner.cameras.size() + LiveViewGroup.sixteenViewCount - 1) / LiveViewGroup.sixteenViewCount, owner.owner.scrollPage);
			break;
		}
    }
}
