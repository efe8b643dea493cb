/*
 * Turns touches on the viewer's image into taps, keeping its state on GalleryImageViewActivity. A
 * press that stays within a small radius and then lifts toggles the control bar with a slide
 * animation.
 */
package com.zalrinor.mediacenter;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.melritro.msight.R;

class GalleryTouchListener implements View.OnTouchListener {
	final GalleryImageViewActivity activity;

	GalleryTouchListener(GalleryImageViewActivity galleryImageViewActivity) {
		activity = galleryImageViewActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.tapPending = true;
			activity.downX = event.getX();
			activity.downY = event.getY();
			// Returning true on down keeps the move and up events coming to this listener.
			return true;

		case MotionEvent.ACTION_UP:
			if (activity.tapPending) {
				// tap is detected
				if (activity.debugMode)
					Log.e("GalleryImageView", ">>> TouchDown View <<<<<<");
				if (activity.controlsVisible) {
					activity.controlBar.setVisibility(View.GONE);
					activity.controlBar.startAnimation(AnimationUtils
							.loadAnimation(activity, R.anim.push_down_out));
					activity.controlsVisible = false;
				} else {
					activity.controlBar.setVisibility(View.VISIBLE);
					activity.controlBar.startAnimation(AnimationUtils
							.loadAnimation(activity, R.anim.push_down_in));
					activity.controlsVisible = true;
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			activity.deltaX = event.getX() - activity.downX;
			activity.deltaY = event.getY() - activity.downY;

			// Comparing the squared distance avoids a square root: moving 3 and 2 pixels gives 13
			// and cancels the tap, while 2 and 2 gives 8 and keeps it.
			if (activity.deltaX * activity.deltaX + activity.deltaY
					* activity.deltaY > 10) {
				activity.tapPending = false;
			}
			return true;
		default:
			break;
		}
		return false;
	}
}
