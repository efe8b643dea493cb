/*
 * Horizontal pager that lays its children side by side and shows one at a time by scrolling.
 * onInterceptTouchEvent takes a gesture once its horizontal movement passes the touch slop.
 * onTouchEvent then drags the content, and on release it flings one page by velocity or snaps to
 * the nearest page. The animation runs through a Scroller that computeScroll advances on each
 * draw. curScreen tracks the page shown or being animated to. curPage changes only on flings and
 * is the value the listener receives.
 */
package com.zalrinor.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class PagedScrollLayout extends ViewGroup {
	private static final String TAG = "ScrollLayout";
	private static final int STATE_IDLE = 0;
	private static final int STATE_SCROLLING = 1;

	private int curPage = 0;
	private int startPage = 0;
	/**
	 * STATE_SCROLLING while a drag or unfinished animation owns the gesture; it makes interception
	 * take every following MOVE.
	 */
	private int touchState = STATE_IDLE;

	/**
	 * Fling threshold in pixels per second, compared with the x velocity computed over 1000 ms.
	 */
	private static final int FLING_VELOCITY = 600;
	private int curScreen;
	private float downX;
	private float downY;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private ScrollPageListener pageListener;
	/**
	 * Device-scaled distance a finger may move before a gesture counts as a drag.
	 */
	private int touchSlop;

	public PagedScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagedScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);

		curScreen = startPage;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void setPageListener(ScrollPageListener pageListener) {
		this.pageListener = pageListener;
	}

	public void setToScreen(int whichScreen) {
		// Clamps to [0, childCount-1] and jumps without animation or listener call; for example, 5
		// with 3 children lands on page 2 at x = 2 * width.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		scrollTo(whichScreen * getWidth(), 0);
		curScreen = whichScreen;
	}

	public void snapToNearestPage() {
		final int width = getWidth();
		// Rounds the scroll position to the nearest page: with width 1000, scrollX 1400 gives
		// (1400+500)/1000 = 1 and scrollX 1600 gives 2. A width of 0 before layout would divide by
		// zero.
		final int destScreen = (getScrollX() + (width / 2)) / width;
		scrollToPage(destScreen);
	}

	public void scrollToPage(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// Already at the target, so no animation starts and curScreen is left unchanged.
		if (getScrollX() == (whichScreen * getWidth()))
			return;
		final int delta = whichScreen * getWidth() - getScrollX();
		// Duration in ms is twice the distance in pixels, so a 300 px move takes 600 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0,
				Math.abs(delta)*2);
		curScreen = whichScreen;
		invalidate();
	}

	@Override
	public void computeScroll() {
		// While the scroller runs, apply its offset and post another invalidate so the next draw
		// steps the animation again.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	public int getCurScreen() {
		return curScreen;
	}

	public int getPage() {
		return curPage;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Once a drag or animation owns the gesture, every MOVE goes to onTouchEvent without
		// re-checking distance.
		if ((action == MotionEvent.ACTION_MOVE) && (touchState != STATE_IDLE)) {
			return true;
		}

		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			// A DOWN during an unfinished animation is intercepted at once so the user can catch
			// the moving page.
			touchState = scroller.isFinished() ? STATE_IDLE : STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal distance counts, so a purely vertical move never starts a drag here.
			int deltaX = (int) Math.abs(downX - x);

			if (deltaX > touchSlop) {
				touchState = STATE_SCROLLING;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = STATE_IDLE;
			break;
		}
		return (touchState != STATE_IDLE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int childLeft = 0;
		final int childCount = getChildCount();

		// Pages sit left to right from x = 0 and gone children take no space, so page i starts at
		// the sum of the earlier widths. Scrolling to i * width lines up only because every child
		// is measured to the layout's width.
		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				final int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft + childWidth,
						childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec);

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Each child gets this layout's own specs, which makes every page as wide as the
			// layout.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-applies the current page's offset so a size change, such as a rotation, keeps the
		// same page on screen.
		scrollTo(curScreen * width, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		// The tracker collects every event from DOWN to UP so the release velocity can be
		// computed.
		velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Scrolls by the finger's step since the last event; a finger moving left gives a
			// positive delta, which moves toward later pages.
			int deltaX = (int) (downX - x);
			downX = x;
			scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = STATE_IDLE;
			break;
		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = this.velocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			// Positive velocity is a rightward swipe and goes back a page; negative goes forward.
			// A slower release, or a fling past the first or last page, snaps instead.
			if (velocityX > FLING_VELOCITY && curScreen > 0) {
				scrollToPage(curScreen - 1);
				curPage = curScreen;
				// pageListener is called without a null check, so it must be set before any fling.
				pageListener.onPageSelected(curPage);
			} else if (velocityX < -FLING_VELOCITY
					&& curScreen < getChildCount() - 1) {
				scrollToPage(curScreen + 1);
				curPage = curScreen;
				pageListener.onPageSelected(curPage);
			} else {
				snapToNearestPage();
			}
			// The tracker is recycled on UP and a new one is obtained at the next event.
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			touchState = STATE_IDLE;
			break;
		}
		// Every event is consumed, so nothing falls through to views behind the pager.
		return true;
	}

}
