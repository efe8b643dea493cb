/*
 * Runs on the thread MediaStoreLoader starts. It queries every column of every external image row
 * in MediaStore with no filter or sort order, then sends the cursor, which may be null, through
 * the handler to its callback.
 */
package com.zalrinor.mediacenter.stickyheadergridview;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

class MediaQueryTask implements Runnable {
	final MediaStoreLoader loader;
	private final Handler handler;

	MediaQueryTask(MediaStoreLoader loader, Handler handler)
	{
		this.loader = loader;
		this.handler = handler;
	}

	@Override
	public void run() {
		final Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final Cursor cursor = loader.context.getContentResolver().query(images, null, null, null, null);
        Message msg = handler.obtainMessage();
        msg.obj = cursor;
        handler.sendMessage(msg);
	}
}
