/*
 * Horizontal container that places its children side by side and lets the user drag the content
 * sideways. On release, a Scroller animates the content to one of two rest positions: scroll x 0
 * or 2/5 of the view width. onInterceptTouchEvent takes the gesture from the children once
 * horizontal travel passes the touch slop. onTouchEvent scrolls by the finger's delta and picks
 * the target from release velocity and position, and computeScroll advances the animation frame by
 * frame. lastTouchX and scrollState are shared by both touch handlers.
 */
package com.zalrinor.playback;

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

public class PlayBackScrollBar extends ViewGroup {
    private boolean debugEnabled = WelcomeActivity.debugMode;
    private String logTag = "PBScrollBar";
    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    /**
     * Pixels per second, because velocity is computed with units of 1000; a faster release counts
     * as a fling and ignores the position test.
     */
    private static final int FLING_VELOCITY_THRESHOLD = 600;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastTouchX;
    private int touchSlop;
    /**
     * While this is STATE_DRAGGING, onInterceptTouchEvent returns true for moves without looking
     * at the coordinates.
     */
    private int scrollState = STATE_IDLE;

    public PlayBackScrollBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayBackScrollBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Slop from ViewConfiguration, already scaled for screen density.
        touchSlop = vc.getScaledTouchSlop();
    }
    /**
     * Runs during drawing: while the Scroller is active it applies the current offset and posts
     * another invalidate so that the next frame continues; once finished it does nothing.
     */
    @Override
    public void computeScroll() {
        if(scroller.computeScrollOffset()){
            scrollTo(scroller.getCurrX(),scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // keep intercepting moves once a drag has started
        if (action == MotionEvent.ACTION_MOVE && scrollState != STATE_IDLE) {
            return true;
        }

        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = x;
                // A down that lands during an unfinished animation counts as a drag at once, so
                // the gesture is intercepted and onTouchEvent can stop the animation.
                scrollState = scroller.isFinished() ? STATE_IDLE : STATE_DRAGGING;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Only horizontal travel from the down point counts; e.g. with a slop of 16 px, a
                // move from x=100 to x=117 starts a drag.
                if ((int)Math.abs(lastTouchX - x) > touchSlop) {
                    scrollState = STATE_DRAGGING;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                scrollState = STATE_IDLE;
                break;
            }
        }
        // Returning true sends the rest of the gesture to this view's onTouchEvent instead of the
        // child.
        return scrollState != STATE_IDLE;
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed left to right starting at x=0, at their measured size with top 0;
        // GONE children take no space.
        final int childCount = getChildCount();
        int childLeft = 0;

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each child gets the parent's own measure specs, so with an exact width every child is as
        // wide as the bar and the row extends past it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // width*0 is 0, so every measure pass resets the scroll to the start position.
        scrollTo(width* 0, 0);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(debugEnabled) Log.d(logTag, "Enter TouchEvent");
        int downX, upX;
        // Obtained lazily and recycled on ACTION_UP, so each completed gesture starts with a fresh
        // tracker.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int action = event.getAction();
        float x = event.getX(), y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = getScrollX();
                if (debugEnabled) Log.e(logTag, "dowX = " + downX);
                /**
                 * 判断发生点击事件之前，scroller是否完成滑动，若未完成则停止滑动
                 */
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // The scroll offset at release, compared below with width/5, the halfway point
                // between the two rest positions.
                upX = getScrollX() - 0;
                if (debugEnabled) Log.e(logTag, "upX = " + upX);
                VelocityTracker velocityTracker = this.velocityTracker;
                velocityTracker.computeCurrentVelocity(1000);

                int xVelocity = (int) velocityTracker.getXVelocity();
                // Example with width 1000: rest positions are 0 and 400, midpoint 200. A release
                // at scroll 300 with velocity 0 is not a fling and 300 > 200, so it animates +100
                // to 400. The same release at velocity 800 (finger moving right) is a fling and
                // goes back to 0. Duration is twice the distance in ms. A release exactly at 0 or
                // 400 matches no branch and starts no animation.
                if (getScrollX() > 0 && getScrollX() < (2 * getWidth() / 5)) {
                    if (xVelocity >= 0) {
                        if (debugEnabled)
                            Log.e(logTag, "\u03b4\ufffd\ufffd\ufffd\ufffd\ufffd" + -getScrollX());
                        if (xVelocity > FLING_VELOCITY_THRESHOLD) {
                            scroller.startScroll(getScrollX(), 0,
                                    -getScrollX(),
                                    0, Math.abs(getScrollX()) * 2);
                        } else if (Math.abs(upX) <= getWidth() / 5) {
                            scroller.startScroll(getScrollX(), 0,
                                    -getScrollX(),
                                    0, Math.abs(getScrollX()) * 2);
                        } else {
                            scroller.startScroll(getScrollX(), 0,
                                    2 * getWidth() / 5
                                            - getScrollX(), 0, Math
                                            .abs(2 * getWidth() / 5
                                                    - getScrollX()) * 2);
                        }
                    } else if (xVelocity < 0) {
                        if (debugEnabled)
                            Log.e(logTag, "\u03b4\ufffd\ufffd\ufffd\u04b6\ufffd"+ (2 * getWidth() / 5 - getScrollX()));
                       if (xVelocity < -FLING_VELOCITY_THRESHOLD) {
                            scroller.startScroll(getScrollX(), 0, 2
                                            * getWidth() / 5 - getScrollX(),
                                    0, Math.abs(2 * getWidth() / 5
                                            - getScrollX()) * 2);
                        } else if (Math.abs(upX) > getWidth() / 5) {
                            scroller.startScroll(getScrollX(), 0, 2
                                            * getWidth() / 5 - getScrollX(),
                                    0, Math.abs(2 * getWidth() / 5
                                            - getScrollX()) * 2);
                        } else {
                            scroller.startScroll(getScrollX(), 0,
                                    -getScrollX(), 0, Math.abs(getScrollX()) * 2);
                        }
                    }
                } else if (getScrollX() < 0) {
                    scroller.startScroll(getScrollX(), 0, -getScrollX(), 0,
                            Math.abs(getScrollX()) * 2);
                } else if (getScrollX() > 2 * getWidth() / 5) {
                    scroller.startScroll(getScrollX(), 0, 2 * getWidth() / 5
                            - getScrollX(), 0, Math.abs(2 * getWidth() / 5
                            - getScrollX()) * 2);
                }
                // Starts the redraw that makes computeScroll run the animation started above.
                invalidate();
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                scrollState = STATE_IDLE;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The content follows the finger: moving left (x decreasing) gives a positive
                // offset and raises scroll x. No bounds apply while moving; only the release snaps
                // back into range.
                float offset = lastTouchX - x;
                lastTouchX = x;
                scrollBy((int) (offset), 0);
                break;
            }
            // Cancel only resets the drag state; no snap animation is started.
            case MotionEvent.ACTION_CANCEL: {
                scrollState = STATE_IDLE;
                break;
            }
        }

        return true;
    }
}
