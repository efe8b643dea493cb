/*
 * Loads scaled thumbnails away from the calling thread. loadImage returns a bitmap straight from
 * the soft-reference cache when one is still held. Otherwise it queues a LoadImageTask on a pool
 * of five threads, which decodes through decodeScaledBitmap, caches the result and posts it
 * through mainHandler to the callback. The cache and handler are package-visible so the task can
 * reach them.
 */
package com.zalrinor.mediacenter.stickyheadergridview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    public Map bitmapCache = Collections.synchronizedMap(new HashMap());
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Bound to the Looper of the thread that constructs the loader, so callbacks run there;
     * construct it on the main thread to get UI-thread delivery.
     */
    final Handler mainHandler = new Handler();
    
    Bitmap decodeScaledBitmap( String filePath, int width, int height, int sampleSize ) {
        Bitmap bitmap = null;
        try
        {
            // If necessary, scale down the bitmap as its being loaded, to save on memory.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeFile( filePath, options );
            options.inJustDecodeBounds = false;
            // The first decode only read the bounds. The sample size is height over 100 in integer
            // division, e.g. a 1080-pixel-high file gives 10; heights of 100 or less keep the
            // default.
            if (options.outHeight > 100)
                options.inSampleSize = options.outHeight / 100;
            Bitmap original= BitmapFactory.decodeFile( filePath, options );
            if (original!=null) {
                // Scale factors stretch the decoded image to exactly width by height, so the
                // aspect ratio is not kept.
                float scaleWidth = ((float) width) / original.getWidth();
                float scaleHeight = ((float) height) / original.getHeight();
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);

                bitmap=Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
                	 if(scaleWidth > 1) {
                		 original.recycle();
                	 }

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        return bitmap;
    }

   public Bitmap loadImage(final String filePath, final int mediaType,MediaItem mItem, final ImageCallback callback) {
           // A key whose soft reference the garbage collector has cleared falls through to a new
           // background load.
           if (bitmapCache.containsKey(filePath)) {
           SoftReference softReference = (SoftReference) bitmapCache.get(filePath);
           Bitmap bitmap = (Bitmap) softReference.get();
           if (bitmap != null) {
               return bitmap;
           }
       }
       executor.submit(new LoadImageTask(this,mediaType, filePath, callback, mItem));
       return null;
   }


}
