/*
 * Turns a packed 3-bytes-per-pixel RGB buffer into an opaque ARGB_8888 Bitmap, converting the
 * bytes to int pixels and passing them to Bitmap.createBitmap with a stride equal to width.
 */
package com.zalrinor.component;

import android.graphics.Bitmap;

public class RgbBitmapDecoder {

    /**
     * Returns null for an empty buffer or when createBitmap throws, for example when width *
     * height exceeds the pixel count; the exception is swallowed.
     */
    public static Bitmap toBitmap(byte[] bits, int width, int height) {
        Bitmap bmp = null;
        int[] pixels = toArgbPixels(bits);
        if (pixels == null) {
            return null;
        }

        try {
            bmp = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {

        }

        return bmp;
    }

    private static int[] toArgbPixels(byte[] bits) {
        int len = bits.length;
        if (len == 0) {
            return null;
        }

        // A length not divisible by 3 gets one extra pixel: 7 bytes give 3 pixels, the first two
        // decoded and the last opaque black, with the trailing byte unused.
        boolean hasSupplement = len % 3 != 0;
        int[] pixels = new int[len / 3 + (hasSupplement ? 1 : 0)];
        if (!hasSupplement) {
            for (int i = 0; i < pixels.length; ++i) {
                // The masks undo Java's sign extension of bytes, which would otherwise set the
                // higher bits of the pixel for any byte of 0x80 or above.
                pixels[i] = (0xff000000)
                        | ((bits[i * 3] << 16) & 0xff0000)
                        | ((bits[i * 3 + 1] << 8) & 0x00ff00)
                        | (bits[i * 3 + 2] & 0x0000ff);
            }
        } else {
            for (int i = 0; i < pixels.length - 1; ++i) {
                pixels[i] = (0xff000000)
                        | ((bits[i * 3] << 16) & 0xff0000)
                        | ((bits[i * 3 + 1] << 8) & 0x00ff00)
                        | (bits[i * 3 + 2] & 0x0000ff);
            }
            pixels[pixels.length - 1] = 0xff000000;
        }

        return pixels;
    }
}
