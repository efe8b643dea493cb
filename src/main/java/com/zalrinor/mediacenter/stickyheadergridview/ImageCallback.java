/*
 * Receives a bitmap decoded by ImageLoader with the item and path requested.
 */
package com.zalrinor.mediacenter.stickyheadergridview;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onImageLoaded(Bitmap bitmap, MediaItem item, String path);
}
