/*
 * OpenGL renderer that draws nothing itself and forwards GLSurfaceView's create, resize and draw
 * callbacks to one of two back ends chosen by mode. Mode 1 goes to MainFrameActivity.cameraManager
 * with viewHandle; mode 2 goes to VideoPlayerFragment.player when it is non-null; any other mode
 * draws nothing. blank clears the color and depth buffers instead of drawing. needsRedraw clears
 * them once, after that frame's drawing.
 */
package com.zalrinor.component;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.melritro.msight.MainFrameActivity;
import com.zalrinor.mediacenter.VideoPlayerFragment;
import com.zalrinor.userguide.WelcomeActivity;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SurfaceRenderer implements GLSurfaceView.Renderer{

	private final boolean debug = WelcomeActivity.debugMode;
	private String tag = "MyRender";
	
	//播放相关
	long viewHandle = 0;
	/**
	 * 0 draws nothing, 1 draws the camera view, 2 draws the video player.
	 */
	int mode = 0;
	
	//重绘
	public boolean needsRedraw = false;
	
	private MyGLSurfaceView view;
	
	SurfaceRenderer self = null;
	
	/**
	 * When true every frame only clears the buffers, hiding whatever was drawn before.
	 */
	public boolean blank = false;
	
	public SurfaceRenderer(MyGLSurfaceView _view) {
	    self = this;
		view = _view;
	}
	
	public void translate(float x, float y) {
		// Both parameter setters pass the current viewHandle, so setViewHandle must come first.
		MainFrameActivity.cameraManager.setViewPara(viewHandle , x, y);
	}
	
	public void setViewParams(float x0, float y0, float x1, float y1, 
			float x2, float y2, float x3, float y3) {
		MainFrameActivity.cameraManager.setViewPara(viewHandle, x0, y0, x1, y1, x2, y2, x3, y3);
	}
	
	public void setMode(int _mode) {
		mode = _mode;
	}
	
	public void setViewHandle(long handle) {
		viewHandle = handle;
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		// Checked before mode, so blank wins even while a back end is active.
		if( blank ) {
			gl.glClear(GLES20.GL_COLOR_BUFFER_BIT|GLES20.GL_DEPTH_BUFFER_BIT);
			return ;
		}
		
		if( mode == 1 ) {
			MainFrameActivity.cameraManager.onDrawFrame(viewHandle);
		}
		else if( mode == 2 && VideoPlayerFragment.player != null ) {
			VideoPlayerFragment.player.onDrawFrame(VideoPlayerFragment.player.m_Player);
		}
		
		//根据图层刷新标志刷新页面
		if( needsRedraw ){
			// Clearing after the back end has drawn wipes this frame. With render-when-dirty the
			// surface stays empty until the next requestRender, and the flag is reset here so the
			// clear happens once.
			needsRedraw = false;
			gl.glClear(GLES20.GL_COLOR_BUFFER_BIT|GLES20.GL_DEPTH_BUFFER_BIT);
			Log.i("myrender", "reflush");
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// mode must already be set when the surface is created or resized. A later change reaches
		// only onDrawFrame, and the back end never gets these calls.
		if( mode == 1 )
			MainFrameActivity.cameraManager.onSurfaceChanged(viewHandle, width, height);
		else if( mode == 2 && VideoPlayerFragment.player != null )
			VideoPlayerFragment.player.onSurfaceChanged(VideoPlayerFragment.player.m_Player, width, height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if( mode == 1 )
			MainFrameActivity.cameraManager.onSurfaceCreated(viewHandle);
		else if( mode == 2 && VideoPlayerFragment.player != null ) {
			Log.i("java onsurfacecareate","hello world !!!!!!!    just know the thing to happen!!");
			VideoPlayerFragment.player.onSurfaceCreated(VideoPlayerFragment.player.m_Player);
		}
	}

}
