/*
 * Runs once after the scroller's first global layout. It unregisters itself, lets the callback
 * measure, then re-adds each view at the width and height the callback writes into a two-element
 * array. Only the first view's width goes into contentWidth. The initial scroll is posted so it
 * runs after this layout pass.
 */
package com.zalrinor.widget;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zalrinor.layout.ItemLayoutCallback;

public class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final MenuHorizontalScrollView scrollView;
	
	private ViewGroup container;
	private View[] views;
	private ItemLayoutCallback callback;

	public ScrollLayoutListener(MenuHorizontalScrollView scrollView, ViewGroup container, View[] views, ItemLayoutCallback callback)
	{
    	this.scrollView = scrollView;
    	this.container = container;
    	this.views = views;
    	this.callback = callback;
	}

    @Override
	public void onGlobalLayout()
	{
		scrollView.scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		callback.measure();
		
		// Removes the views setItems added so they can be added again with explicit sizes.
		container.removeViewsInLayout(0, views.length);
    	int screenWidth  = scrollView.scrollView.getMeasuredWidth();
    	int screenHeight = scrollView.scrollView.getMeasuredHeight();
		int position[] = new int[2];//回调填入子视图宽度position[0]和高度position[1]
		scrollView.contentWidth = 0;
		for (int i = 0; i < views.length; i++)
		{
			callback.computeWidths(i, screenWidth, screenHeight, position);
			views[i].setVisibility(View.VISIBLE);
			container.addView(views[i], position[0], position[1]);
			if (i == 0)
			{
				scrollView.contentWidth += position[0];
			}
		}
	 
	    new Handler().post(new ScrollRunnable(this));
	}

}
