/*
 * GL surface view with a translucent OpenGL ES 2.0 surface, an 8-bit RGBA config and a 16-bit
 * depth buffer. It draws through a SurfaceRenderer and redraws only when requestRender is called.
 * setRenderState hands the renderer a view handle and a draw mode.
 */
package com.zalrinor.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import com.zalrinor.userguide.WelcomeActivity;

public class MyGLSurfaceView extends GLSurfaceView {
	private boolean debug = WelcomeActivity.debugMode;
	private String tag = "SurfaceView";

	public SurfaceRenderer renderer = null;
	public MyGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.argb(0, 0, 0, 0));
		getHolder().setFormat(PixelFormat.TRANSLUCENT);

		setEGLContextClientVersion(2);

		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		renderer = new SurfaceRenderer(this);
		setRenderer(renderer);
		this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	public void release() {
		if(debug) 
			Log.d(tag, "Surfave destroy=========");
		// After this the renderer field is null and setRenderState dereferences it, so
		// setRenderState must not be called after release.
		renderer = null;
	}

	public void setRenderState(long _viewHandle, int _mode) {
		// A zero handle keeps the renderer's existing handle, so only the mode changes.
		if( _viewHandle != 0 )
			renderer.setViewHandle(_viewHandle);
		renderer.setMode(_mode);
	}

	
}
