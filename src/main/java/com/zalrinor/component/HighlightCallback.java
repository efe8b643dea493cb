/*
 * Callback receiving the current PTZ gesture code and its repeat counter from ScrollLayoutView.
 */
package com.zalrinor.component;

public interface HighlightCallback {
	void onPtzCommand(int nowGesture,int lastGesture);
}
