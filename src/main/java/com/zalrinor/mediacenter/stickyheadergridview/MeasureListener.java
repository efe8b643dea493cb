/*
 * Single-method callback that carries a measured width and height.
 */
package com.zalrinor.mediacenter.stickyheadergridview;

/**
 * Receives the size a MyImageView measured itself to.
 */
public interface MeasureListener {
	void onMeasureSize(int width, int height);
}
