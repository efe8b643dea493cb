/*
 * Converts an Android Bitmap into one greyscale byte per pixel so ZXing can read it as a
 * LuminanceSource. The constructor fills the pixel array once. getMatrix hands out that array
 * itself, and getRow copies one row out of it. A file path can be given instead: the bitmap is
 * decoded first, and a failed decode becomes FileNotFoundException.
 */
package com.zxing.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.LuminanceSource;

import java.io.FileNotFoundException;

/**
 * LuminanceSource backed by an Android Bitmap, converted to greyscale values.
 *
 */
public final class BitmapLuminanceSource extends LuminanceSource {

  /**
   * Greyscale values in row-major order at index y * width + x, each 0 to 255 stored in a signed
   * Java byte.
   */
  private final byte[] pixels;

  public BitmapLuminanceSource(Bitmap bitmap) {
    super(bitmap.getWidth(), bitmap.getHeight());//图片的高宽;
    //将图片的灰度值放到 pixels数组里面
    //获取原图片的宽高
    int sourceWidth = bitmap.getWidth(); // 原始图片宽度
    int sourceHeight = bitmap.getHeight();// 原始图片高度
    //构建原始数据 待转换成灰度的数据
    int[] pixelsSource = new int[sourceWidth * sourceHeight];//源图片的像素点
    //获取原始数据
    bitmap.getPixels(pixelsSource, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
    //定义转换成灰度图片
    this.pixels = new byte[sourceWidth * sourceHeight];
    for (int y = 0; y < sourceHeight; y++) {
      int offset = y * sourceWidth;
      for (int x = 0; x < sourceWidth; x++) {
        int pixel = pixelsSource[offset + x];
        // Pixels are packed ARGB ints; only the red, green and blue bytes are taken and alpha is
        // ignored.
        int r = (pixel >> 16) & 0xff;
        int g = (pixel >> 8) & 0xff;
        int b = pixel & 0xff;
        // For r=200, g=100, b=40 the else branch gives (200 + 100 + 100 + 40) >> 2 = 110; the sum
        // is at most 1020, so the shifted value always fits in 0 to 255.
        if (r == g && g == b) {
          // Image is already greyscale, so pick any channel.
          pixels[offset + x] = (byte) r;
        } else {
          // Calculate luminance cheaply, favoring green.
          pixels[offset + x] = (byte) (((r + g + g + b) >> 2) & 0xFF);//颜色深浅的处理;
        }
      }
    }
  }

  public BitmapLuminanceSource(String path ) throws FileNotFoundException {
      this(loadBitmap(path));
  }

  private static Bitmap loadBitmap(String path) throws FileNotFoundException {
      Bitmap bitmap = BitmapFactory.decodeFile(path);
      if (bitmap == null) {
        throw new FileNotFoundException("Couldn't open " + path);
      }
      return bitmap;
    }


  @Override
  public byte[] getMatrix() {
    // Returns the internal array, not a copy, so a caller that writes into it changes this source.
    return pixels;
  }

  @Override
  public byte[] getRow(int y, byte[] row) {
    if (y < 0 || y >= getHeight()) {
      throw new IllegalArgumentException("Requested row is outside the image: " + y);
    }
    int width = getWidth();
    // A caller's buffer is reused when it holds at least width bytes, otherwise a new one is made,
    // so callers must use the returned array.
    if (row == null || row.length < width) {
      row = new byte[width];
    }
    System.arraycopy(pixels, y * width, row, 0, width);//拷贝第y行的灰度值;
    return row;//返回灰度值  对应的字节row;
  }

}
