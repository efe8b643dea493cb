/*
 * Holder for the current PTZ gesture code, where 0 sends nothing, and its repeat counter.
 * setGesture replaces both fields at once.
 */
package com.zalrinor.component;

class ScrollState {
	public int gesture = 0;
	public int lastGesture = 0;
	public int getLastGesture() {
		return lastGesture;
	}
	public int setLastGesture(int lastGesture) {
		this.lastGesture = lastGesture;
		return this.lastGesture;
	}
	public int setGesture(int gesture, int lastGesture) {
		this.lastGesture = lastGesture;
		this.gesture = gesture;
		return 0;
	}
	public int getGesture() {
		return gesture;
	}
	
}
