/*
 * Converts YUV420 planar frames into an ARGB bitmap kept between calls, and draws that bitmap, or
 * any other, as a texture on a quad filling the view. The quad is shifted by the offset last
 * passed to updateFrame. updateFrame converts and stores the offset, and drawFrame draws only when
 * the kept bitmap matches the size asked for. drawOverlay outlines the same quad at an extra
 * shift. finishDraw turns off the vertex array that the draw calls leave enabled, then flushes.
 */
package org.talroro.control;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * OpenGL ES 1 drawing for VideoRenderer: keeps the last YUV420 frame as RGB and draws frames or
 * bitmaps as one textured quad filling the view.
 */
public class RenderEngine
{
	/**
	 * The quad corners are in clip space, ordered bottom-left, bottom-right, top-left, top-right
	 * for a triangle strip. TEXTURE maps them with v flipped, so the bitmap's first row lands at
	 * the top. OUTLINE walks the same corners around the edge for a line loop.
	 */
	private static final float[] QUAD = { -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f };
	private static final float[] TEXTURE = { 0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f };
	private static final float[] OUTLINE = { -1f, -1f, 1f, -1f, 1f, 1f, -1f, 1f };

	private final FloatBuffer quadBuffer = toBuffer(QUAD);
	private final FloatBuffer textureBuffer = toBuffer(TEXTURE);
	private final FloatBuffer outlineBuffer = toBuffer(OUTLINE);
	private final int[] textureId = new int[1];

	private Bitmap frame;
	private int[] pixels;
	private float offsetX;
	private float offsetY;

	private static FloatBuffer toBuffer(float[] values)
	{
		// GL reads vertex arrays from direct buffers in native byte order. The position is reset
		// to 0 so GL starts at the first value.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	/**
	 * Takes a YUV420 planar frame (Y plane, then U and V at quarter size) and the quad's offset in
	 * view units. A null frame drops the kept one. Returns 0, or -1 when the data is too short for
	 * the size.
	 */
	public int updateFrame(int width, int height, float x, float y, byte[] data)
	{
		offsetX = x;
		offsetY = y;
		if (data == null || width <= 0 || height <= 0)
		{
			frame = null;
			return 0;
		}
		// For 5x3 the sizes are lumaSize 15, chromaWidth 3 and chromaSize 3 * 2 = 6, so at least
		// 15 + 12 = 27 bytes are needed. Odd sizes round the chroma planes up.
		int lumaSize = width * height;
		int chromaWidth = (width + 1) / 2;
		int chromaSize = chromaWidth * ((height + 1) / 2);
		if (data.length < lumaSize + 2 * chromaSize)
			return -1;
		// The pixel array is reused as long as the pixel count stays the same.
		if (pixels == null || pixels.length != lumaSize)
			pixels = new int[lumaSize];
		for (int row = 0; row < height; row++)
		{
			for (int col = 0; col < width; col++)
			{
				// Each 2x2 block of pixels shares one U and one V sample, found at the same index
				// in both chroma planes.
				int chroma = (row / 2) * chromaWidth + col / 2;
				int luma = (data[row * width + col] & 0xff) - 16;
				int u = (data[lumaSize + chroma] & 0xff) - 128;
				int v = (data[lumaSize + chromaSize + chroma] & 0xff) - 128;
				// This is integer conversion scaled by 256, with +128 rounding before the shift,
				// and luma below 16 counts as black. Example: Y=235, U=V=128 gives c = 298*219 =
				// 65262, and every channel is (65262+128)>>8 = 255.
				int c = 298 * Math.max(luma, 0);
				int r = clamp((c + 409 * v + 128) >> 8);
				int g = clamp((c - 100 * u - 208 * v + 128) >> 8);
				int b = clamp((c + 516 * u + 128) >> 8);
				pixels[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		// The bitmap is recreated only when the size changes; otherwise its pixels are overwritten
		// in place.
		if (frame == null || frame.getWidth() != width || frame.getHeight() != height)
			frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		frame.setPixels(pixels, 0, width, 0, 0, width, height);
		return 0;
	}

	private static int clamp(int value)
	{
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}

	/**
	 * Draws the kept frame; the size is the one the frame was fed with, and nothing is drawn
	 * before a frame of that size arrives.
	 */
	public void drawFrame(GL10 gl, int width, int height)
	{
		if (frame != null && frame.getWidth() == width && frame.getHeight() == height)
			drawBitmap(gl, frame);
	}

	public void drawBitmap(GL10 gl, Bitmap bitmap)
	{
		if (bitmap == null || bitmap.isRecycled())
			return;
		// A texture name is generated on the first draw and reused for every later bitmap; each
		// call uploads the whole bitmap into it again.
		if (textureId[0] == 0)
			gl.glGenTextures(1, textureId, 0);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

		gl.glPushMatrix();
		// Push and pop keep the offset translation from adding up across draws.
		gl.glTranslatef(offsetX, offsetY, 0f);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, quadBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		// The vertex array stays enabled for drawOverlay; finishDraw disables it.
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glPopMatrix();
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	/**
	 * Outlines the quad, moved by (x, y) in view units, as a frame over the picture.
	 */
	public void drawOverlay(GL10 gl, float x, float y)
	{
		gl.glPushMatrix();
		// The extra shift adds to the frame offset, so (0, 0) traces the edge of the drawn
		// picture.
		gl.glTranslatef(offsetX + x, offsetY + y, 0f);
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, outlineBuffer);
		gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, 4);
		gl.glPopMatrix();
	}

	public void finishDraw(GL10 gl)
	{
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glFlush();
	}
}
