/*
 * Receives the MediaStore cursor once MediaStoreLoader's background query finishes.
 */
package com.zalrinor.mediacenter.stickyheadergridview;

import android.database.Cursor;

public interface CursorCallback {
    void onCursorLoaded(Cursor cursor);
}
