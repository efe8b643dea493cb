/*
 * Background job submitted by ImageLoader.loadImage. For type 0 it decodes a 160 by 100 thumbnail,
 * caches it under its path as a soft reference and posts it to the callback through the loader's
 * handler. For other types it posts nothing. Exceptions are rethrown wrapped in RuntimeException.
 */
package com.zalrinor.mediacenter.stickyheadergridview;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

class LoadImageTask implements Runnable {
	final ImageLoader loader;
	private final int type;
	private final String path;
	private final ImageCallback callback;
	private final MediaItem item;

	LoadImageTask(ImageLoader loader, int type, String path,
			ImageCallback callback, MediaItem item) {
		this.loader = loader;
		this.type = type;
		this.path = path;
		this.callback = callback;
		this.item = item;
	}

	@Override
	public void run() {
		try {
			if (type == 0) {

				Bitmap bitmap = loader.decodeScaledBitmap(path, 160, 100, 1);

				loader.bitmapCache.put(path, new SoftReference(bitmap));

				loader.mainHandler.post(new DeliverImageTask(this, callback,
						bitmap, item, path));

			}
		} catch (Exception e) {
		
			throw new RuntimeException(e);
		}
	}
}
