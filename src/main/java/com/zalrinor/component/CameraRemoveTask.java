/*
 * Re-selects a valid page after a camera is removed, reopens that page, then uninitialises the
 * removed camera's stream. In single view, a current page at or past the camera count steps back
 * one and is clamped at 0.
 */
package com.zalrinor.component;

class CameraRemoveTask implements Runnable {
	private final IpCamera camera;
	final LiveViewGroup group;
	private final int index;
	
	CameraRemoveTask(LiveViewGroup liveViewGroup, int i, IpCamera remove) {
		group = liveViewGroup;
		index = i;
		camera = remove;
	}
	
	@Override
	public void run() {
    	int num = group.cameras.size();
    	int pageSize = group.getPageSize();
    	
    	if(group.viewMode == ViewMode.VIEW_MODE_1)
    	{	
    		group.curPage = group.curPage < num ? group.curPage : group.curPage - 1;
    		if(group.curPage < 0)
    		{
    			group.curPage = 0;
    		}
    		group.openCurrentPage();
    	}
    	else 
    	{
	    	// Multi-view steps back only when index equals the camera count and falls on a page
	    	// boundary. For example, with pageSize 4, num 4 and curPage 1, the page count is
	    	// (4+3)/4 = 1, so curPage becomes 0.
	    	if (index == num && index % pageSize == 0) // IPC delete
	        {
	        	group.curPage = group.curPage < (num + pageSize - 1) / pageSize ? group.curPage : group.curPage - 1;
				if(group.curPage < 0)
				{
					group.curPage = 0;
				}
	        }
	        
	        group.openCurrentPage();
    	}

        // UnInit stream after page change
        camera.unInitCam();
    }
}
