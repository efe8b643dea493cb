/*
 * Page indicator row. setPageInfo stores the page count and the zero-based current page, then
 * rebuilds the children. Up to 8 pages are shown as a row of dots with the current page's dot
 * drawn large. More than 8 pages are shown as a single "current/total" text label. Colours and
 * drawables use one set when this instance is RealPlayFragment.itemPageGuide and another set
 * otherwise.
 */
package com.zalrinor.realplay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.userguide.WelcomeActivity;

/**
 * Paging guide
 */
public class ViewPageGuide extends LinearLayout {

	private MainFrameActivity activity = null;
	private int viewWidth;
	private int viewHeight;
	private boolean dragging;
	private float lastTouchX;
	private int dotSpacing;
	private boolean debugEnabled = WelcomeActivity.debugMode;
	private final String logTag = "RPPageGuide";

	private ImageView dotView;
	private TextView pageNumberView;

	public int pageCount;
	private int currentPage;

	public ViewPageGuide(Context context) {
		super(context);
		// The context is cast to MainFrameActivity, so any other context throws
		// ClassCastException; both constructors do this.
		activity = (MainFrameActivity) context;
	}

	public ViewPageGuide(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (MainFrameActivity) context;
	}

	private void onTouchDown(MotionEvent event) {
		lastTouchX = event.getX();
		dragging = true;
	}

	private void onTouchMove(MotionEvent event) {
		float deltaX = event.getX() - lastTouchX;
		lastTouchX = event.getX();
	}

	private void onTouchUp(MotionEvent event) {
		dragging = false;
	}

	public void setPageInfo(int totalPages, int pageIndex) {
		pageCount = totalPages;
		// pageIndex is the zero-based index of the current page.
		currentPage = pageIndex;
		
		buildIndicator(currentPage, pageCount);
	}

	public void buildIndicator(int currentPage, int count) {

		// A count of 0 is shown as one page, giving a single dot.
		if (count == 0) {
			count = 1;
		}
		// Old children are cleared first, so repeated calls do not stack indicators.
		removeAllViews();
		// For example, 9 pages with currentPage 2 show the text "3/9".
		if (count > 8) {
			pageNumberView = new TextView(activity);
			pageNumberView.setBackgroundColor(0);
			if (this == RealPlayFragment.itemPageGuide) {
				pageNumberView.setTextColor(Color.rgb(100, 200, 100));
			} else {
				pageNumberView.setTextColor(Color.rgb(180, 180, 180));
			}
			pageNumberView.setText((currentPage + 1) + "/" + count);
			LayoutParams params = new LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			addView(pageNumberView, params);
		} else {
			for (int i = 0; i < count; i++) {
				dotView = new ImageView(activity);
				dotView.setBackgroundColor(0);
				if (this == RealPlayFragment.itemPageGuide) {
					dotView.setBackgroundResource(R.drawable.slide_page_small);
				} else {
					dotView.setBackgroundResource(R.drawable.ch_slide_page_small);
				}
				// Dot ids run from 0 to count-1, so the id matches the page index. If currentPage
				// is outside that range, no dot is drawn large.
				dotView.setId(i);

				if (dotView.getId() == currentPage) {
					if (this == RealPlayFragment.itemPageGuide) {
						dotView.setBackgroundResource(R.drawable.slide_page_big);
					} else {
						dotView.setBackgroundResource(R.drawable.ch_slide_page_big);
					}
				}

				LayoutParams params = new LayoutParams(
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER_VERTICAL;
				addView(dotView, params);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		viewWidth = w;
		viewHeight = h;
		// For example, a width of 360 gives a spacing of 20.
		dotSpacing = viewWidth / 18;
	}
}
