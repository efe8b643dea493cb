package com.zalrinor.mediacenter.stickyheadergridview;

import android.content.Context;
import android.os.Handler;

/**
 * Queries images from MediaStore on a new thread and hands the cursor back through a Handler.
 */
public class MediaStoreLoader {
    Context context;

    public MediaStoreLoader(Context context)
    {
    	this.context = context;
    }

    public void loadCursor(CursorCallback callback) {

        // The handler binds to the calling thread's looper, so the callback runs on the caller's
        // thread.
        final Handler handler = new CursorHandler(this, callback);
        // start a new Thread to query MediaStore and return the cursor Object using Handler
        new Thread(new MediaQueryTask(this, handler)).start();
    }
}
