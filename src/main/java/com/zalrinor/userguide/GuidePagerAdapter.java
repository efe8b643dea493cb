package com.zalrinor.userguide;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class GuidePagerAdapter extends PagerAdapter {

	/**
	 * Holds the page views; a null list gives a count of zero.
	 */
	private ArrayList pageViews;
	
	public GuidePagerAdapter(ArrayList v){
		pageViews = v;
	}
	
	// return the total number of pages in viewpager
	@Override
	public int getCount() {
		return (pageViews != null) ? pageViews.size() : 0;
	}

	// test whether the view and o is conponent or not
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page view itself serves as the item key returned by instantiateItem.
		return view == object;
	}

	// create and add the page to viewPager
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView((View)pageViews.get(position), 0);
		// Added at index 0; the ViewPager lays pages out by position, not by child order.
		return pageViews.get(position);
	}

	// remove the page form viewPager
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)pageViews.get(position));
	}

}
