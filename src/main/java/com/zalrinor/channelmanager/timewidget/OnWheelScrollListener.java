package com.zalrinor.channelmanager.timewidget;

/**
 * Interface OnWheelScrollListener.
 */
public interface OnWheelScrollListener {

	/**
	 * Callback method to be invoked when wheel scrolling started.
	 * @param wheel the wheel view.
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when wheel scrolling ended.
	 * @param wheel the wheel view.
	 */
	void onScrollingFinished(WheelView wheel);
}
