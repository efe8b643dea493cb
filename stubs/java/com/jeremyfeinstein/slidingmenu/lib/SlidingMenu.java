// Stand-in for jfeinstein10's SlidingMenu library view: a menu lying behind the content, shown by sliding the content aside.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SlidingMenu extends ViewGroup {

	/**
	 * Only LEFT is defined; setMode treats every other value as a menu on the right, and the
	 * library's LEFT_RIGHT mode, with a second menu on the other side, does not exist here.
	 */
	public static final int LEFT = 0;

	public static final int TOUCHMODE_MARGIN = 0;
	/**
	 * The library's TOUCHMODE_FULLSCREEN (value 1) is missing here, so a 1 passed to
	 * setTouchModeAbove acts like TOUCHMODE_NONE while the menu is closed; the library instead
	 * lets a drag start anywhere on the content.
	 */
	public static final int TOUCHMODE_NONE = 2;

	/** Width in dp of the edge strip where a drag may open the menu in TOUCHMODE_MARGIN. */
	private static final int MARGIN_DP = 48;
	/** Time for a full slide from closed to open. */
	private static final long SLIDE_MILLIS = 250;

	private View menu;
	private View content;
	private int mode = LEFT;
	private int behindOffset;
	private boolean fadeEnabled;
	private float fadeDegree;
	private float behindScrollScale;
	private int touchModeAbove = TOUCHMODE_MARGIN;

	/** 0 while the content covers the menu, 1 while the menu is fully shown. */
	private float openness;
	private boolean menuShowing;
	private ValueAnimator slide;

	private final Paint fadePaint = new Paint();
	private final int touchSlop;
	private final int marginWidth;
	private float downX, downY, dragStartOpenness;
	private boolean tracking, dragging;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginWidth = (int) (MARGIN_DP * context.getResources().getDisplayMetrics().density + 0.5f);
		fadePaint.setColor(Color.BLACK);
	}

	/** Puts the view that lies behind the content. */
	public void putBehind(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		addView(view, 0);
		applyOpenness();
	}

	/** Puts the view that slides over the menu. */
	public void putAbove(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view);
		applyOpenness();
	}

	/** LEFT puts the menu on the left; the content slides to the right to show it. */
	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
	}

	/** The width of content that stays in sight while the menu is shown. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		requestLayout();
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
		invalidate();
	}

	/** How dark the menu is drawn while it is still covered: 0 not at all, 1 black. */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		invalidate();
	}

	/** Where a drag on the content may start: TOUCHMODE_MARGIN or TOUCHMODE_NONE. */
	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	/** How far the menu moves along with the content: 0 it stays, 1 it moves as far. */
	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
		applyOpenness();
	}

	/** Shows the menu. */
	public void a(boolean animate) {
		slideTo(1f, animate);
	}

	/** Shows the content over the menu. */
	public void c(boolean animate) {
		slideTo(0f, animate);
	}

	/** Whether the menu is shown. */
	public boolean f() {
		return menuShowing;
	}

	private int side() {
		return mode == LEFT ? 1 : -1;
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void slideTo(float target, boolean animate) {
		menuShowing = target == 1f;
		if (slide != null) {
			slide.cancel();
			slide = null;
		}
		if (!animate || getWidth() == 0 || openness == target) {
			setOpenness(target);
			return;
		}
		slide = ValueAnimator.ofFloat(openness, target);
		slide.setDuration((long) (SLIDE_MILLIS * Math.abs(target - openness)));
		slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOpenness((Float) animation.getAnimatedValue());
			}
		});
		slide.start();
	}

	private void setOpenness(float value) {
		openness = value;
		applyOpenness();
	}

	private void applyOpenness() {
		int menuWidth = menuWidth();
		if (content != null) {
			content.setTranslationX(side() * openness * menuWidth);
		}
		if (menu != null) {
			menu.setTranslationX(-side() * (1f - openness) * menuWidth * behindScrollScale);
			menu.setVisibility(openness > 0f ? View.VISIBLE : View.INVISIBLE);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (content != null) {
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		}
		if (menu != null) {
			menu.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (content != null) {
			content.layout(0, 0, width, height);
		}
		if (menu != null) {
			int menuWidth = Math.max(0, width - behindOffset);
			int left = mode == LEFT ? 0 : width - menuWidth;
			menu.layout(left, 0, left + menuWidth, height);
		}
		applyOpenness();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (fadeEnabled && menu != null && openness > 0f && openness < 1f) {
			fadePaint.setAlpha((int) (255 * fadeDegree * (1f - openness)));
			float edge = openness * menuWidth();
			if (mode == LEFT) {
				canvas.drawRect(0, 0, edge, getHeight(), fadePaint);
			} else {
				canvas.drawRect(getWidth() - edge, 0, getWidth(), getHeight(), fadePaint);
			}
		}
	}

	/** Whether a touch at x lies on the part of the content that is in sight. */
	private boolean onContent(float x) {
		float edge = openness * menuWidth();
		return mode == LEFT ? x >= edge : x <= getWidth() - edge;
	}

	private boolean mayStartDrag(float x) {
		if (menuShowing) {
			return onContent(x);
		}
		return touchModeAbove == TOUCHMODE_MARGIN && (mode == LEFT ? x <= marginWidth : x >= getWidth() - marginWidth);
	}

	private void startTracking(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		dragStartOpenness = openness;
		dragging = false;
		tracking = mayStartDrag(downX);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTracking(ev);
				// while the menu is shown the content only takes taps that close it
				return tracking && menuShowing;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				if (tracking && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
					dragging = true;
				}
				return dragging;
			default:
				return dragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTracking(ev);
				return tracking;
			case MotionEvent.ACTION_MOVE:
				if (!tracking) {
					return false;
				}
				float dx = ev.getX() - downX;
				if (!dragging && Math.abs(dx) > touchSlop) {
					dragging = true;
				}
				if (dragging && menuWidth() > 0) {
					if (slide != null) {
						slide.cancel();
						slide = null;
					}
					setOpenness(Math.max(0f, Math.min(1f, dragStartOpenness + side() * dx / menuWidth())));
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					// This stub snaps only by whether the menu is more than half open, while the
					// library also uses the fling velocity, so a quick short swipe that opens or
					// closes the menu there falls back here.
					slideTo(openness > 0.5f ? 1f : 0f, true);
				} else if (tracking && menuShowing) {
					c(true);
				}
				tracking = false;
				dragging = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					slideTo(dragStartOpenness > 0.5f ? 1f : 0f, true);
				}
				tracking = false;
				dragging = false;
				return true;
			default:
				return tracking;
		}
	}
}
