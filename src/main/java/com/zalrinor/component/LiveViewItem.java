/*
 * A video tile that shows one camera on a GL surface, with name, status, sound, talk, record and
 * stream-info views found by id. setCamInfo binds a camera, looking up the child views once and
 * linking the camera and the tile both ways; reset hides everything again. Zoom and pan keep a
 * pixel offset of the visible area inside the scaled image, and turn it into normalized corner
 * coordinates for the surface's renderer. Touch and click handling is delegated to helper listener
 * and runnable objects created in the constructors.
 */
package com.zalrinor.component;

import android.app.Fragment;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.userguide.WelcomeActivity;

import java.io.Serializable;

public class LiveViewItem extends RelativeLayout
	implements Serializable
{

	/**
	 * The context is cast to MainFrameActivity, and the current fragment is captured once at
	 * construction, not looked up later.
	 */
	public LiveViewItem(Context context)
	{
		super(context);
		logEnabled = WelcomeActivity.debugMode;
		contextType = 1;
		nameText = null;
		playbackText = null;
		statusText = null;
		cameraState = 3;
		surfaceView = null;
		reconnectButton = null;
		camera = null;
		fragment = null;
		lastTouchTime = 0L;
		screenWidth = 0;
		screenHeight = 0;
		downX = 0;
		downY = 0;
		offsetX = 0.0F;
		offsetY = 0.0F;
		downLeft = 0;
		downRight = 0;
		downTop = 0;
		downBottom = 0;
		zoomed = false;
		pointerCount = 0;
		scale = 1.0F;
		touchStart = new PointF();
		touchMid = new PointF();
		startSpacing = 1.0F;
		touchMode = 0;
		dragging = false;
		logTag = "LiveViewItem";
		clickable = true;
		clickListener = new ItemClickListener(this);
		pendingDrag = true;
		touchListener = new LiveViewTouchListener(this);
		resetZoomTask = new SingleClickRunnable(this);
		hideControlsTask = new DoubleClickRunnable(this);
		this.context = context;
		fragment = ((MainFrameActivity)context).getCurrentFragment();
	}

	/**
	 * Same setup as the one-argument constructor, for inflation from XML attributes.
	 */
	public LiveViewItem(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
		logEnabled = WelcomeActivity.debugMode;
		contextType = 1;
		nameText = null;
		playbackText = null;
		statusText = null;
		cameraState = 3;
		surfaceView = null;
		reconnectButton = null;
		camera = null;
		fragment = null;
		lastTouchTime = 0L;
		screenWidth = 0;
		screenHeight = 0;
		downX = 0;
		downY = 0;
		offsetX = 0.0F;
		offsetY = 0.0F;
		downLeft = 0;
		downRight = 0;
		downTop = 0;
		downBottom = 0;
		zoomed = false;
		pointerCount = 0;
		scale = 1.0F;
		touchStart = new PointF();
		touchMid = new PointF();
		startSpacing = 1.0F;
		touchMode = 0;
		dragging = false;
		logTag = "LiveViewItem";
		clickable = true;
		clickListener = new ItemClickListener(this);
		pendingDrag = true;
		touchListener = new LiveViewTouchListener(this);
		resetZoomTask = new SingleClickRunnable(this);
		hideControlsTask = new DoubleClickRunnable(this);
		this.context = context;
		fragment = ((MainFrameActivity)context).getCurrentFragment();
	}

	/**
	 * Same setup again, with a default style attribute.
	 */
	public LiveViewItem(Context context, AttributeSet attributeset, int i)
	{
		super(context, attributeset, i);
		logEnabled = WelcomeActivity.debugMode;
		contextType = 1;
		nameText = null;
		playbackText = null;
		statusText = null;
		cameraState = 3;
		surfaceView = null;
		reconnectButton = null;
		camera = null;
		fragment = null;
		lastTouchTime = 0L;
		screenWidth = 0;
		screenHeight = 0;
		downX = 0;
		downY = 0;
		offsetX = 0.0F;
		offsetY = 0.0F;
		downLeft = 0;
		downRight = 0;
		downTop = 0;
		downBottom = 0;
		zoomed = false;
		pointerCount = 0;
		scale = 1.0F;
		touchStart = new PointF();
		touchMid = new PointF();
		startSpacing = 1.0F;
		touchMode = 0;
		dragging = false;
		logTag = "LiveViewItem";
		clickable = true;
		clickListener = new ItemClickListener(this);
		pendingDrag = true;
		touchListener = new LiveViewTouchListener(this);
		resetZoomTask = new SingleClickRunnable(this);
		hideControlsTask = new DoubleClickRunnable(this);
		this.context = context;
		fragment = ((MainFrameActivity)context).getCurrentFragment();
	}

	/**
	 * Distance between the first two pointers, so the event needs at least two pointers. Pointers
	 * at (0,0) and (3,4) give 5.
	 */
	float spacing(MotionEvent motionevent)
	{
		float f = motionevent.getX(0) - motionevent.getX(1);
		float f1 = motionevent.getY(0) - motionevent.getY(1);
		return FloatMath.sqrt(f * f + f1 * f1);
	}

	/**
	 * Static helper that lets other classes in the package reach spacing.
	 */
	static float access$000(LiveViewItem liveviewitem, MotionEvent motionevent)
	{
		return liveviewitem.spacing(motionevent);
	}

	/**
	 * Converts the midpoint of the two pointers into unzoomed content coordinates by adding the
	 * pan offset and dividing by the scale. For example, pointers at x 100 and 300 with offsetX
	 * 200 and scale 2 give (200 + 200) / 2 = 200.
	 */
	final void midPoint(PointF pointf, MotionEvent motionevent)
	{
		float f = motionevent.getX(0);
		float f1 = motionevent.getY(0);
		float f2 = motionevent.getX(1);
		float f3 = motionevent.getY(1);
		if(logEnabled)
			Log.d(logTag, (new StringBuilder("Midx")).append((f + f2) / 2.0F).append(" Midy").append((f1 + f3) / 2.0F).toString());
		if(logEnabled)
			Log.d(logTag, (new StringBuilder("BX:")).append(offsetX).append(" BY:").append(offsetY).append("\n X:").append((offsetX + (f + f2) / 2.0F) / scale).append(" Y:").append((offsetY + (f1 + f3) / 2.0F) / scale).toString());
		pointf.set((offsetX + (f + f2) / 2.0F) / scale, (offsetY + (f1 + f3) / 2.0F) / scale);
	}

	/**
	 * Always returns 0, whatever the flag.
	 */
	int checkZoomBounds(boolean flag)
	{
		return 0;
	}

	/**
	 * Does nothing until bindCamera has looked up the views, then relies on them being present.
	 * The tile's camera reference is dropped, but the camera's own link to the tile is not touched
	 * here.
	 */
	public void reset()
	{
		if(surfaceView == null)
			return;
		camera = null;
		surfaceView.setVisibility(4);
		nameText.setText("");
		reconnectButton.setVisibility(4);
		soundIcon.setSelected(false);
		talkIcon.setSelected(false);
		recordIcon.setSelected(false);
		snapshotIcon.setVisibility(4);
		if(playbackText != null)
			playbackText.setVisibility(4);
		if(statusText != null)
			statusText.setVisibility(4);
		controlsLayout.setVisibility(4);
		findViewById(R.id.view_reconnect_wait).setVisibility(4);
		if(zoomPanel != null)
			zoomPanel.setVisibility(4);
	}

	/**
	 * Zooms by scale f2 about parent point (f, f1) and hands the renderer the visible corners as
	 * fractions of the frame. With a 100 by 100 view, a point at its centre and scale 2, the left
	 * edge is (100 - 50) / 200 = 0.25 and the right edge is (50 + 100) / 200 = 0.75. The middle
	 * half is shown and offsetX becomes 50. Scales below 1 are treated as 1, which shows the whole
	 * frame.
	 */
	public void zoomAt(float f, float f1, float f2)
	{
		float f3;
		float f4;
		float f5;
		float f6;
		float f7;
		float f8;
		float f9;
		float f10;
		if(surfaceView == null)
			return;
		if(f2 < 1.0F)
			f2 = 1.0F;
		PointF pointf = new PointF();
		PointF pointf1 = new PointF();
		PointF pointf2 = new PointF();
		PointF pointf3 = new PointF();
		if(f2 != 1.0F)
		{
			f3 = surfaceView.getLeft();
			f4 = surfaceView.getRight();
			f5 = surfaceView.getTop();
			f6 = surfaceView.getBottom();
			f7 = f - f3;
			f8 = f1 - f5;
			f9 = f4 - f3;
			f10 = f6 - f5;
			pointf3.set((f7 * f2 - f7) / (f2 * f9), (f8 * f2 - f8 + f10) / (f2 * f10));
			pointf1.set((f7 * f2 - f7) / (f2 * f9), (f8 * f2 - f8) / (f2 * f10));
			pointf.set((f7 * f2 - f7 + f9) / (f2 * f9), (f8 * f2 - f8 + f10) / (f2 * f10));
			pointf2.set((f7 * f2 - f7 + f9) / (f2 * f9), (f8 * f2 - f8) / (f2 * f10));
			offsetX = f7 * f2 - f7;
			offsetY = f8 * f2 - f8;
			if(logEnabled)
				Log.e(logTag, (new StringBuilder("PointX")).append(f7).append(" PointY").append(f8).append(" m_lastBeyondXAxis").append(offsetX).append(" m_lastBeyondYAxis").append(offsetY).toString());
		} else
		{
			pointf3.set(0.0F, 1.0F);
			pointf1.set(0.0F, 0.0F);
			pointf.set(1.0F, 1.0F);
			pointf2.set(1.0F, 0.0F);
			offsetX = 0.0F;
			offsetY = 0.0F;
		}
		// Corners are passed as left-bottom, right-bottom, left-top, right-top.
		surfaceView.renderer.setViewParams(pointf3.x, pointf3.y, pointf.x, pointf.y, pointf1.x, pointf1.y, pointf2.x, pointf2.y);
	}

	/**
	 * Looks up the child views and wires their listeners. Type 1 also finds the overlay texts and
	 * the stream-info panel, and type 2 hides the talk icon with View.GONE. The reconnect button
	 * gets the touch listener only the first time, and the usable height is taken as the screen
	 * height minus 50 pixels.
	 */
	public void bindCamera(IpCamera ipcamera)
	{
		findViewById(R.id.view_reconnect_wait).setVisibility(0);
		cameraState = 0;
		if(contextType == 1)
		{
			playbackText = (TextView)findViewById(R.id.view_p2p_osd_text);
			statusText = (TextView)findViewById(R.id.view_p2p_errwarning_text);
			zoomPanel = (LinearLayout)findViewById(R.id.streaminfo_layout);
			widthLabel = (TextView)zoomPanel.findViewById(R.id.streaminfo_codec_text);
			heightLabel = (TextView)zoomPanel.findViewById(R.id.streaminfo_resolution_text);
			frameRateLabel = (TextView)zoomPanel.findViewById(R.id.streaminfo_framerate_text);
			bitrateLabel = (TextView)zoomPanel.findViewById(R.id.streaminfo_bitrate_text);
		}
		if(contextType == 1 && ipcamera.m_nCamType == 5)
			playbackText.setVisibility(0);
		controlsLayout = (LinearLayout)findViewById(R.id.flagparent_layout);
		soundIcon = (ImageView)controlsLayout.findViewById(R.id.soundflag);
		talkIcon = (ImageView)controlsLayout.findViewById(R.id.talkflag);
		if(contextType == 2)
			talkIcon.setVisibility(8);
		recordIcon = (ImageView)controlsLayout.findViewById(R.id.recordflag);
		snapshotIcon = (ImageView)findViewById(R.id.view_record_dot);
		nameText = (TextView)findViewById(R.id.vTextItem);
		nameText.setText((new StringBuilder(String.valueOf(ipcamera.m_sCamName))).append(" ").append(context.getText(R.string.live_view_stream_get)).toString());
		ipcamera.m_bConnected = -2;
		surfaceView = (MyGLSurfaceView)findViewById(R.id.vGLSurfaceviewItem);
		surfaceView.setOnClickListener(clickListener);
		if(reconnectButton == null)
		{
			reconnectButton = (Button)findViewById(R.id.view_reconnect_btn);
			reconnectButton.setOnTouchListener(touchListener);
		}
		reconnectButton.bringToFront();
		DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
		screenWidth = displaymetrics.widthPixels;
		screenHeight = -50 + displaymetrics.heightPixels;
		surfaceView.setOnTouchListener(touchListener);
		ownerView = this;
	}

	public void startZoom()
	{
		zoomed = true;
		if(logEnabled)
			Log.d(logTag, "zoom = true");
	}

	/**
	 * Moves the zoomed view by (f, f1). The pixel offset is clamped to the range from 0 to the
	 * view size times (scale - 1); for width 100 at scale 2 that is 0 to 100. The renderer is
	 * translated by the move over scale times size, so f = -10 gives -0.05. At scale 1 the
	 * translation is zero.
	 */
	public void pan(float f, float f1, float f2)
	{
		float f3;
		float f4;
		float f5;
		float f6;
		float f7;
		float f8;
		float f9;
		if(surfaceView == null)
			return;
		if(f2 < 1.0F)
			f2 = 1.0F;
		if(f2 != 1.0F)
		{
			f3 = surfaceView.getLeft();
			f4 = surfaceView.getRight();
			f5 = surfaceView.getTop();
			f6 = surfaceView.getBottom();
			f7 = f4 - f3;
			f8 = f6 - f5;
			if(offsetX + -f * f2 < 0.0F)
				offsetX = 0.0F;
			else
			if(offsetX + -f * f2 > f7 * f2 - f7)
				offsetX = f7 * f2 - f7;
			else
				offsetX = offsetX + -f * f2;
			if(offsetY + -f1 * f2 < 0.0F)
				offsetY = 0.0F;
			else
			if(offsetY + -f1 * f2 > f8 * f2 - f8)
				offsetY = f8 * f2 - f8;
			else
				offsetY = offsetY + -f1 * f2;
			f9 = f / (f2 * f7);
			f1 /= f2 * f8;
			surfaceView.renderer.translate(f9, f1);
			if(logEnabled)
				Log.e(logTag, (new StringBuilder("m_lastBeyondXAxis")).append(offsetX).append(" m_lastBeyondYAxis").append(offsetY).toString());
		} else
		{
			surfaceView.renderer.translate(0.0F, 0.0F);
			offsetX = offsetX + 0.0F;
			offsetY = offsetY + 0.0F;
		}
	}

	/**
	 * Calling zoomAt with scale 1 restores the full frame and zero offsets, and the point passed
	 * in is ignored.
	 */
	public void stopZoom()
	{
		scale = 1.0F;
		zoomAt(0.0F, 0.0F, 1.0F);
		zoomed = false;
		if(logEnabled)
			Log.d(logTag, "zoom = false");
	}

	/**
	 * A null camera is ignored. Views are looked up lazily on the first bind only, so the surface
	 * view's presence marks whether a tile has been bound.
	 */
	public void setCamInfo(IpCamera ipcamera)
	{
		if(ipcamera == null)
			return;
		if(surfaceView == null)
			bindCamera(ipcamera);
		surfaceView.setRenderState(ipcamera.m_pIpCamera, 1);
		controlsLayout.setVisibility(0);
		surfaceView.renderer.blank = false;
		surfaceView.setVisibility(0);
		ipcamera.setLiveViewInfo(this);
		camera = ipcamera;
		camera.m_bConnected = -2;
	}

	/**
	 * Only affects which views bindCamera looks up, so it must be set before the first setCamInfo.
	 */
	public void setContextType(int i)
	{
		contextType = i;
	}

	/**
	 * Replaces the touch listener that bindCamera attached to the reconnect button.
	 */
	public void setReconnectListener(android.view.View.OnTouchListener ontouchlistener)
	{
		if(reconnectButton == null)
			reconnectButton = (Button)findViewById(R.id.view_reconnect_btn);
		reconnectButton.setOnTouchListener(ontouchlistener);
	}

	static final int STATE_IDLE = 0;
	static final int STATE_ZOOMING = 1;
	static final int STATE_PANNING = 2;
	private static final int MODE_SINGLE = 1;
	private static final long VERSION_UID = 1170867154807015754L;
	private static final int ANIMATION_DURATION = 300;
	private static final int MODE_NONE = 0;
	boolean logEnabled;
	int contextType;
	public TextView nameText;
	public TextView playbackText;
	public TextView statusText;
	public MyGLSurfaceView surfaceView;
	public Button reconnectButton;
	public IpCamera camera;
	public LinearLayout controlsLayout;
	public ImageView soundIcon;
	public ImageView talkIcon;
	public ImageView recordIcon;
	public ImageView snapshotIcon;
	public Fragment fragment;
	long lastTouchTime;
	int screenWidth;
	int screenHeight;
	int downX;
	int downY;
	int downLeft;
	int downRight;
	int downTop;
	int downBottom;
	String logTag;
	View.OnClickListener clickListener;
	public Context context;
	boolean pendingDrag;
	public View.OnTouchListener touchListener;
	public LiveViewItem ownerView;
	public TextView widthLabel;
	public TextView heightLabel;
	public TextView frameRateLabel;
	public TextView bitrateLabel;
	public LinearLayout zoomPanel;
	/**
	 * Starts at 3 and is set to 0 by bindCamera.
	 */
	public int cameraState;
	private int touchMode;
	boolean dragging;
	int pointerCount;
	PointF touchStart;
	PointF touchMid;
	float startSpacing;
	boolean clickable;
	Runnable resetZoomTask;
	Runnable hideControlsTask;
	/**
	 * Pixel distance of the visible area from the left edge of the scaled image; it is set by
	 * zoomAt, clamped by pan and used by midPoint.
	 */
	float offsetX;
	float offsetY;
	public boolean zoomed;
	float scale;
}
