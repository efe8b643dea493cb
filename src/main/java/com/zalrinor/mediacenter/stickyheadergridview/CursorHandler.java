/*
 * Hands the cursor carried in a message's obj to the callback, on the thread whose Looper was
 * current when the handler was constructed.
 */
package com.zalrinor.mediacenter.stickyheadergridview;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

class CursorHandler extends Handler {
	final MediaStoreLoader loader;
	private final CursorCallback callback;
	CursorHandler(MediaStoreLoader loader, CursorCallback callback)
	{
		this.loader = loader;
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		callback.onCursorLoaded((Cursor) msg.obj);
	}
}
