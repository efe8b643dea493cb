/*
 * Takes a video thumbnail that finished loading asynchronously and stores it on its media item. It
 * then adds one to the shared loaded count, so the scan task can publish progress once every
 * loadable item has a thumbnail.
 */
package com.zalrinor.mediacenter;

import android.graphics.Bitmap;
import android.util.Log;

import com.zalrinor.mediacenter.stickyheadergridview.ImageCallback;
import com.zalrinor.mediacenter.stickyheadergridview.MediaItem;

class VideoThumbCallback implements ImageCallback
{
	final MediaLoadTask owner;

	VideoThumbCallback(MediaLoadTask task)
	{
		super();
		this.owner = task;
	}

	@Override
	public void onImageLoaded(Bitmap thumbnail, MediaItem item, String imagePath)
	{
		item.setThumbnail(thumbnail);

		if (owner.fragment.debug) Log.d(owner.fragment.tag, "^^^^^^video^^^^^^^^" + imagePath + " index:"
				+ MediaCenterFragment.lastOffset + "  count:" + MediaCenterFragment.lastPosition);
		// Same lock as the scan loop and the image callback, so the increment and the check cannot
		// interleave. Progress fires only after the scan has set isLoading and all counted items
		// are loaded.
		synchronized (MediaCenterFragment.class)
		{
			MediaCenterFragment.lastOffset++;// get the loaded items
			if (MediaCenterFragment.isLoading && MediaCenterFragment.lastOffset >= MediaCenterFragment.lastPosition)
				this.owner.notifyProgress();
		}
	}
}
