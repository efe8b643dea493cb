/*
 * Runnable that LoadImageTask posts to the loader's main handler. The callback then receives the
 * decoded bitmap, which can be null, together with its item and path on that handler's thread.
 */
package com.zalrinor.mediacenter.stickyheadergridview;

import android.graphics.Bitmap;

class DeliverImageTask implements Runnable {
	final LoadImageTask task;
	private final ImageCallback callback;
	private final Bitmap bitmap;
	private final MediaItem item;
	private final String path;

	DeliverImageTask(LoadImageTask task, ImageCallback callback, Bitmap bitmap,
			MediaItem item, String path) {
		this.task = task;
		this.callback = callback;
		this.bitmap = bitmap;
		this.item = item;
		this.path = path;
	}

	@Override
	public void run() {
		callback.onImageLoaded(bitmap, item, path);
	}
}
