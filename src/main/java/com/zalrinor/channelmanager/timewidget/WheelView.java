/*
 * Vertical picker that draws the adapter's items around a centre row, using scrollingOffset as the
 * pixel shift of the whole column. doScroll moves that offset, turns whole item heights into a new
 * currentItem and tells the listeners. Touches go through the GestureDetector. On a plain release,
 * justify starts a Scroller and the animation handler to settle the offset on a row. Wrapping at
 * both ends applies only in cyclic mode; otherwise the offset is clamped near the ends.
 */
package com.zalrinor.channelmanager.timewidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel that shows the items of a WheelAdapter around a centred selection; it is dragged
 * and flung by touch and always comes to rest on one item.
 */
public class WheelView extends View {

	/** Message sent while a drag or fling moves the wheel; when it ends the wheel is justified. */
	static final int MESSAGE_SCROLL = 0;
	/** Message sent while the wheel settles on an item; when it ends scrolling is finished. */
	static final int MESSAGE_JUSTIFY = 1;

	/**
	 * The measured height holds exactly this many rows.
	 */
	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Length of the settling animation in milliseconds.
	 */
	private static final int JUSTIFY_DURATION = 300;
	private static final float DEFAULT_TEXT_SP = 18f;

	/** Item text size in pixels; 0 means the default size. */
	public int textSize = 0;

	WheelAdapter adapter;
	/**
	 * Index of the row drawn at the centre; it always lies within the adapter's range once set.
	 */
	int currentItem = 0;
	boolean isCyclic = false;

	/** Pixels the items are moved down from their rest position. */
	int scrollingOffset = 0;
	/**
	 * Only set and cleared by startScrolling and finishScrolling.
	 */
	boolean isScrollingPerformed = false;
	/**
	 * Last scroller position, reset to 0 before each settling animation.
	 */
	int lastScrollY;
	Scroller scroller;
	Handler animationHandler;

	private GestureDetector gestureDetector;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		// With long press off, a finger held still never turns into a long-press event.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		animationHandler = new ScrollHandler(this);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(2f);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects the item at index. A cyclic wheel wraps the index round; otherwise an index outside
	 * the adapter is ignored. Changing listeners hear of every change.
	 */
	public void setCurrentItem(int index) {
		// With no items there is nothing to select, and the modulo below would divide by zero.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (isCyclic) {
			// The double modulo also wraps negative indexes: -1 with 12 items gives 11.
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		// The offset is cleared so the chosen row sits exactly on the centre.
		scrollingOffset = 0;
		selectItem(index);
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		isCyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void selectItem(int index) {
		// Reselecting the current row notifies no one.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private float getTextPixels() {
		if (textSize > 0) {
			return textSize;
		}
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SP,
				getResources().getDisplayMetrics());
	}

	int getItemHeight() {
		// A row is 1.6 text heights. At 36 px text it is round(57.6) = 58. The minimum of 1 keeps
		// the division in doScroll from being by zero.
		return Math.max(1, Math.round(getTextPixels() * 1.6f));
	}

	/**
	 * Moves the items by delta pixels (down when positive). Whole item heights move the selection:
	 * one item down selects the previous item.
	 */
	void doScroll(int delta) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		// Integer division truncates toward zero, so only whole rows count. With 58 px rows,
		// currentItem 3 and a delta of 130: passed = 2, the target is row 1, and 130 - 116 = 14 px
		// stays in the offset.
		int passed = scrollingOffset / itemHeight;
		int target = currentItem - passed;
		if (isCyclic) {
			// In cyclic mode, scrolling past either end wraps round.
			target = ((target % count) + count) % count;
		} else {
			if (target < 0) {
				// Clamping at the first row counts only the rows that really exist. From row 1
				// with an offset of 200: passed becomes 1, the offset becomes 142, and the next
				// check caps it at 57.
				passed = currentItem;
				target = 0;
			} else if (target >= count) {
				passed = currentItem - (count - 1);
				target = count - 1;
			}
		}
		// The rows that were passed are taken out of the offset, so the offset stays below one row
		// height away from the new centre.
		scrollingOffset -= passed * itemHeight;
		if (!isCyclic) {
			// At either end the wheel may be pulled by less than one item; justify springs it back.
			if (target == 0 && scrollingOffset > itemHeight - 1) {
				scrollingOffset = itemHeight - 1;
			}
			if (target == count - 1 && scrollingOffset < 1 - itemHeight) {
				scrollingOffset = 1 - itemHeight;
			}
		}
		selectItem(target);
		invalidate();
	}

	void startScrolling() {
		isScrollingPerformed = true;
	}

	void finishScrolling() {
		isScrollingPerformed = false;
		invalidate();
	}

	void clearMessages() {
		animationHandler.removeMessages(MESSAGE_SCROLL);
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
	}

	void setNextMessage(int message) {
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}

	/**
	 * Settles the wheel on the nearest item: past half an item it moves on to the neighbour,
	 * otherwise it returns to the current one.
	 */
	void justify() {
		if (adapter == null) {
			return;
		}
		int itemHeight = getItemHeight();
		int goal = 0;
		// Past half a row (29 px of 58) the wheel moves to the neighbour, but only if one exists.
		if (scrollingOffset > itemHeight / 2 && (isCyclic || currentItem > 0)) {
			goal = itemHeight;
		} else if (scrollingOffset < -itemHeight / 2
				&& (isCyclic || currentItem < adapter.getItemsCount() - 1)) {
			goal = -itemHeight;
		}
		// Offset 35 with goal 58 gives -23, so the scroller animates 23 px over 300 ms.
		int distance = scrollingOffset - goal;
		if (Math.abs(distance) > 1) {
			// The scroller starts at y 0, so the last position is reset to match before the
			// messages begin.
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
			setNextMessage(MESSAGE_JUSTIFY);
		} else {
			if (distance != 0) {
				// A gap of one pixel is closed at once: an offset of 1 gives doScroll(-1), which
				// leaves the offset at 0.
				doScroll(-distance);
			}
			finishScrolling();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// A release that the gesture detector did not consume settles the wheel.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		itemPaint.setTextSize(getTextPixels());
		// Width is room for the longest item plus two characters, counted in widths of "0". With
		// no adapter that is four digit widths.
		int chars = adapter != null ? Math.max(1, adapter.getMaximumLength()) : 2;
		int width = (int) Math.ceil(itemPaint.measureText("0") * (chars + 2))
				+ getPaddingLeft() + getPaddingRight();
		// At 58 px rows this is 290 px before padding.
		int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		float halfItem = itemHeight / 2f;
		canvas.drawLine(0, centerY - halfItem, getWidth(), centerY - halfItem, linePaint);
		canvas.drawLine(0, centerY + halfItem, getWidth(), centerY + halfItem, linePaint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		itemPaint.setTextSize(getTextPixels());
		// ascent is negative, so this is the distance from the baseline to the middle of the
		// glyphs; subtracting it centres the text on y.
		float textMiddle = (itemPaint.descent() + itemPaint.ascent()) / 2f;
		// 5 / 2 + 1 = 3. Rows -3 to 3 are drawn, one more than is visible at each edge, so rows
		// sliding in are already painted.
		int reach = VISIBLE_ITEMS / 2 + 1;
		for (int i = -reach; i <= reach; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			// The offset shifts every row by the same amount.
			float y = centerY + i * itemHeight + scrollingOffset;
			float distance = Math.abs(y - centerY);
			if (distance < halfItem) {
				itemPaint.setColor(Color.BLACK);
			} else {
				// Rows fade with distance from the centre. With 58 px rows, one row away gives 200
				// - 53 = 147, and three rows away reaches the floor of 40.
				int alpha = Math.max(40, 200 - (int) (distance * 160 / (itemHeight * reach)));
				itemPaint.setColor(Color.argb(alpha, 60, 60, 60));
			}
			canvas.drawText(text, getWidth() / 2f, y - textMiddle, itemPaint);
		}
	}
}
