/*
 * GLSurfaceView renderer that, on each frame, clears the screen and then has RenderEngine draw
 * either the frame data the engine holds at the stored width and height, or the Bitmap last set.
 * It then adds an overlay unless overlayOff is set, and finishes the draw. feed hands frame data
 * to the engine. setBitmap and setPixels switch drawing to the bitmap, and no shown method
 * switches it back. After release, the engine is null, so feed returns -1 and onDrawFrame only
 * clears the screen.
 */
package org.talroro.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 视频渲染器
 *
 */
public class VideoRenderer
implements GLSurfaceView.Renderer 
{
	/**
	 * 显示缓存
	 */
	Bitmap frame;
	
	/**
	 * 是否跳过叠加层绘制
	 */
	boolean overlayOff = false;
	
	/**
	 * 自身
	 */
	VideoRenderer self = null;
	
	/**
	 * 标识视频流
	 */
	boolean usesDefaultFrame = true;
	
	/**
	 * 宽
	 */
	int width = 0;
	
	/**
	 * 高
	 */
	int height = 0;
	
	/**
	 * 上下文
	 */
	Context 			context;
	
	/**
	 * 播放引擎
	 */
	public RenderEngine engine;

	/**
	 * 构造
	 * @param context 上下文
	 */
	public VideoRenderer(Context context)
	{
		this.self = this;
		this.context = context;
		this.engine = new RenderEngine();
	}
	
	/**
	 * 视频得到YUV帧布
	 * @param width 宽
	 * @param height 高
	 * @param necB 传给引擎的参数
	 * @param y 传给引擎的参数
	 * @param param 数据
	 * @return 引擎返回值，引擎已释放时为-1
	 */
	public int feed(int width, int height, float necB, float y, byte[] param)
	{
		this.width = width;
		this.height = height;
		
		// Result is -1 only when the engine has been released. A null param still updates the
		// engine, with zero sizes and null data, and the engine's result is returned.
		int rs = -1;
		if (engine != null)
		{
			rs = 0;
			if (param != null)
				rs = engine.updateFrame(width, height, necB, y, param);
			else 
				rs = engine.updateFrame(0, 0, 0, 0, null);
		}
		return rs;
	}

	/**
	 * 释放资源
	 */
	public void release()
	{
		context = null;
		engine = null;
	}
	
	/**
	 * 加载RGB位图
	 * @param bmp 图间
	 */
	public void setBitmap(Bitmap bmp)
	{
		this.frame = bmp;
		usesDefaultFrame = false;
	}

	/**
	 * 设置像素
	 * @param pixels 像素
	 * @param width 宽
	 * @param height 高
	 */
	public void setPixels(int[] pixels, int width, int height)
	{
		// RGB_565 stores 16 bits per pixel and has no alpha, so any alpha in the int pixels is
		// dropped.
		frame = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
		usesDefaultFrame = false;
		this.width = width;
		this.height = height;
	}

	@Override
	public void onDrawFrame(GL10 gl) 
	{
		// Colour and depth are cleared on every frame before drawing; the clear colour set here
		// has alpha 0.
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
	    gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	    gl.glLoadIdentity();
	    gl.glTranslatef(0.0f, 0.0f, 0.0f);
	    
    	if (engine != null) 
    	{
    		if (usesDefaultFrame)
        		engine.drawFrame(gl, width, height);
    		else
    			engine.drawBitmap(gl, frame);
    		
    		// The overlay is drawn after the frame or bitmap, at offset 0,0, so it appears on top.
    		if (! overlayOff)
    			engine.drawOverlay(gl, 0f, 0f);
    		
    		engine.finishDraw(gl);
    	}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		// Sets the current view port to the new size.
	    gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		// The viewport follows the surface size, while the width and height fields keep the size
		// of the video or bitmap passed to the engine.
		gl.glViewport(0, 0, width, height);// X Y 偏移: 0, 0;
		gl.glMatrixMode(GL10.GL_PROJECTION);
	    gl.glLoadIdentity();// 重置坐标
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// These GL states are set when the surface is created because they are lost whenever the
		// GL context is recreated.
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f); // Black Background
		gl.glClearDepthf(1.0f); // Depth Buffer Setup
	
		// LEQUAL lets pixels drawn at the same depth as earlier ones pass, and back faces are
		// culled from here on.
		gl.glEnable(GL10.GL_DEPTH_TEST); // Enables Depth Testing
		gl.glDepthFunc(GL10.GL_LEQUAL); // The Type Of Depth Testing To Do
		
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST); // Realy Nice perspective calculations
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glShadeModel(GL10.GL_SMOOTH);
	}
}
