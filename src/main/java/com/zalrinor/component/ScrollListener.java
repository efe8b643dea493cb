/*
 * Callback carrying an x and y position for a move.
 */
package com.zalrinor.component;

public interface ScrollListener{
	void onMove(float x, float y);
	
}
