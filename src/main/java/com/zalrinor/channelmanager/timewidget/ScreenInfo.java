package com.zalrinor.channelmanager.timewidget;

import android.app.Activity;
import android.util.DisplayMetrics;

/** 
 * Screen Info
 */
public class ScreenInfo {
	
	/** Screen width(in pixel) **/
	private int width;

	/** Screen height (in pixel) **/
	private int height;

	/** Screen density **/
	private float density;

	/** Screen density dpi */
	private int densityDpi;
	
	/** Activity */
	private Activity activity;
	
	/**
	 * The activity must be non-null and attached to a window, because the metrics are read right
	 * away.
	 */
	public ScreenInfo(Activity activity) {
		super();
		this.activity = activity;
		loadMetrics();
	}

	/**
	 * Load the metrics
	 */
	private void loadMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		// Width and height are in pixels for the orientation at construction time. Rotating later
		// does not update them.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		density = metrics.density;
		densityDpi = metrics.densityDpi;
	}
	
	/**
	 * Get the activity
	 * @return activity
	 */
	public Activity getActivity() {
		return activity;
	}

	/**
	 * Set the density
	 * @param density
	 */
	public void setDensity(float density) {
		this.density = density;
	}

	/**
	 * Set the width
	 * @param width
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Set the activity
	 * @param activity
	 */
	public void setActivity(Activity activity) {
		// The cached metrics stay as they are. Only the constructor reads the display.
		this.activity = activity;
	}

	/**
	 * Get the width
	 * @return width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Set the height
	 * @param height
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Get the height
	 * @return height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Set the density dpi
	 * @param densityDpi
	 */
	public void setDensityDpi(int densityDpi) {
		this.densityDpi = densityDpi;
	}

	/** 
	 * Get the density
	 * @return density
	 */
	public float getDensity() {
		return density;
	}

	/** 
	 * Get the density dpi
	 * @return density dpi
	 */
	public int getDensityDpi() {
		return densityDpi;
	}
}
