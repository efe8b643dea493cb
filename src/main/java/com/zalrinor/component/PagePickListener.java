package com.zalrinor.component;

/**
 * Changes the shown page when a different one is picked.
 */
class PagePickListener implements PagePickerCallback {
	final LiveViewGroup owner;
	
	PagePickListener(LiveViewGroup liveViewGroup) {
		owner = liveViewGroup;
	}
	
	@Override
	public void onPageChanged(int page) {
		if(owner.curPage != page)
		{
			owner.scrollPage = page;

			// Stop current page and start new page
			owner.stopCurrentPage();

			// stopCurrentPage may change curPage, so the new page is compared again.
			if (owner.curPage != owner.scrollPage)
			{
				owner.curPage = owner.scrollPage;
				owner.selectCurrentPageItem();
				owner.openCurrentPage();
			}

			// Delay 500ms to update the page guides
			owner.handler.postDelayed(new PageUpdateTask(this), 500);
		}
	}
}
