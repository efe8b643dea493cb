/*
 * Posted after layout, it scrolls right by the first view's width so the scroller starts past that
 * view, then shows both the scroller and its list view.
 */
package com.zalrinor.widget;

import android.view.View;

class ScrollRunnable implements Runnable {

	final ScrollLayoutListener listener;

	ScrollRunnable(ScrollLayoutListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		this.listener.scrollView.scrollView.scrollBy(this.listener.scrollView.contentWidth, 0);
		this.listener.scrollView.scrollView.setVisibility(View.VISIBLE);
		this.listener.scrollView.listView.setVisibility(View.VISIBLE);
	}

}
