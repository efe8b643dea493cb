/*
 * Horizontal strip container that places its children side by side and lets the user drag it
 * sideways. onInterceptTouchEvent takes over a gesture from the children once the finger has moved
 * horizontally past the touch slop. onTouchEvent then scrolls with the finger, and on release uses
 * a Scroller to snap scrollX to one of two rest points: 0, or three fifths of the view width. The
 * rest point is chosen from fling velocity and position. computeScroll advances that animation
 * each frame.
 */
package com.zalrinor.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.zalrinor.userguide.WelcomeActivity;

public class RealPlayScrollBar extends ViewGroup {

	private static final int STATE_IDLE = 0;
	private static final int STATE_SCROLLING = 1;
	private int scrollState = STATE_IDLE;
	/**
	 * Pixels per second, since the velocity is computed with a 1000 ms unit.
	 */
	private static final int FLING_VELOCITY = 600;

	private Scroller scroller;
	private float lastTouchX;
	private int touchSlop;

	private VelocityTracker velocityTracker;

	private boolean debugEnabled = WelcomeActivity.debugMode;
	private String logTag = "RPScrollBar";

	public RealPlayScrollBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RealPlayScrollBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public void computeScroll() {
		// Called during drawing. Each frame jumps to the scroller's current position and posts
		// another redraw until the animation finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean handled = true;
		int action = event.getAction();

		// Once the strip is scrolling, later MOVE events skip the evaluation below and keep
		// handled true, so the drag stays with this view.
		if (MotionEvent.ACTION_MOVE != action || scrollState == STATE_IDLE) {
			float x = event.getX();
			float y = event.getY();

			switch (action) {

			case MotionEvent.ACTION_DOWN:
				lastTouchX = x;
				// A DOWN that lands while an animation is still running is intercepted at once, so
				// the touch grabs the moving strip instead of a child.
				scrollState = scroller.isFinished() ? STATE_IDLE
						: STATE_SCROLLING;
				break;

			case MotionEvent.ACTION_MOVE:
				int xDiff = (int) Math.abs(lastTouchX - x);
				// Only horizontal travel counts; the y coordinate is not used.
				if (xDiff > touchSlop) {
					scrollState = STATE_SCROLLING;
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				scrollState = STATE_IDLE;
				break;
			}
			// Returning true sends the rest of the gesture to onTouchEvent instead of the
			// children.
			handled = (scrollState == STATE_IDLE) ? false : true;
		}
		return handled;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			// Children are placed left to right from y 0 at their measured size. An INVISIBLE
			// child takes no slot, so the next child shifts left into its place.
			if (childView.getVisibility() != View.INVISIBLE) {
				int childWidth = childView.getMeasuredWidth();

				childView.layout(childLeft, 0, childLeft + childWidth,
						childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			// Every child gets the parent's own specs, so each can be as wide as the strip itself.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		int scrollToViewIdx = 0;
		// scrollToViewIdx is 0, so every measure pass resets the scroll position to 0.
		scrollTo(width * scrollToViewIdx, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (debugEnabled) {
			Log.d(logTag, "Enter TouchEvent");
		}

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		int action = event.getAction();
		float x = event.getX();
		float y = event.getY();
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			int dowX = getScrollX();
			if (debugEnabled) {
				Log.e(logTag, "dowX = " + dowX);
			}
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastTouchX = x;
			break;

		case MotionEvent.ACTION_MOVE:
			// Moving the finger left gives a positive delta that increases scrollX. For example, x
			// going from 300 to 280 calls scrollBy(20, 0).
			int deltaX = (int) (lastTouchX - x);
			lastTouchX = x;

			scrollBy(deltaX, 0);
			break;

		case MotionEvent.ACTION_UP:
			// The conditional always yields 0, so upX equals the current scrollX.
			int upX = getScrollX()
					- (0 == 0 ? 0 : getWidth());
			if (debugEnabled) {
				Log.e(logTag, "upX = " + upX);
			}
			final VelocityTracker velocityTacker = this.velocityTracker;
			velocityTacker.computeCurrentVelocity(1000);

			// A positive velocity means the finger moved right, toward the rest point at 0.
			int initialVelocity = (int) velocityTacker.getXVelocity();

			// The open rest point is width*3/5 and animation time is twice the distance in ms.
			// Example with width 1000: the open point is 600. A release at scrollX 300 with
			// velocity +800 returns to 0 over 600 ms. With velocity +100, upX 300 exceeds width/5
			// = 200, so it goes to 600 over 600 ms.
			if (getScrollX() > 0 && getScrollX() < getWidth() * 3 / 5) {
				if (initialVelocity >= 0) {
					
					if (debugEnabled) {
						Log.e(logTag, "\u03b4\ufffd\ufffd\ufffd\ufffd\ufffd" + -getScrollX());
					}
					if (initialVelocity > FLING_VELOCITY) {
						scroller.startScroll(getScrollX(), 0, -getScrollX() , 0,
								Math.abs(getScrollX()) * 2);
					} else if (Math.abs(upX) <= getWidth() / 5) {
						scroller.startScroll(getScrollX(), 0, -getScrollX()
								, 0, Math.abs(getScrollX()) * 2);
					} else {
						scroller.startScroll(getScrollX(), 0, getWidth() * 3 / 5
						 - getScrollX(), 0,  Math.abs(getWidth() * 3 / 5
								 - getScrollX()) * 2);
					}
				} else if (initialVelocity < 0) {
					if (debugEnabled) {
						Log.e(logTag,
								"\u03b4\ufffd\ufffd\ufffd\u04b6\ufffd"
										+ (getWidth() * 3 / 5 - getScrollX()));
					}
					// For leftward motion, a fast fling or a position past width/5 opens to three
					// fifths; otherwise the strip returns to 0.
					if (initialVelocity < -FLING_VELOCITY) {
						scroller.startScroll(getScrollX(), 0, getWidth() * 3 / 5
								- getScrollX(), 0,  Math.abs(getWidth() * 3 / 5
										 - getScrollX()) * 2);
					} else if (Math.abs(upX) > getWidth() / 5) {
						scroller.startScroll(getScrollX(), 0, getWidth() * 3 / 5
								- getScrollX(), 0,  Math.abs(getWidth() * 3 / 5
										 - getScrollX()) * 2);
					} else {
						scroller.startScroll(getScrollX(), 0, -getScrollX()
								, 0, Math.abs(getScrollX()) * 2);
					}
				}
			} else {
				// Outside the open interval, a negative scrollX springs back to 0 and one beyond
				// three fifths springs back to three fifths. A release exactly at 0 or exactly at
				// three fifths starts no animation.
				if (getScrollX() < 0) {
					scroller.startScroll(getScrollX(), 0, -getScrollX(), 0,
							Math.abs(getScrollX()) * 2);
				} else if (getScrollX() > getWidth() * 3 / 5) {
					scroller.startScroll(getScrollX(), 0,
							getWidth() * 3 / 5 - getScrollX(), 0,
							Math.abs(getWidth() * 3 / 5
									 - getScrollX()) * 2);
				}
			}
			// The redraw triggers computeScroll, which plays the animation started above.
			invalidate();

			if (velocityTracker != null) {
				// The tracker is released after each UP; the next event obtains a fresh one.
				velocityTracker.recycle();
				velocityTracker = null;
			}
			scrollState = STATE_IDLE;
			break;
		case MotionEvent.ACTION_CANCEL:
			scrollState = STATE_IDLE;
			break;
		}
		return true;
	}
	
}
