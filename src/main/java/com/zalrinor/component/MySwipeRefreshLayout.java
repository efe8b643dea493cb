/*
 * SwipeRefreshLayout that starts its pull-to-refresh gesture only while row 0 of the attached
 * ListView is visible. With no ListView set, or the list scrolled past row 0, it never intercepts
 * and touches stay with the children.
 */
package com.zalrinor.component;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class MySwipeRefreshLayout extends SwipeRefreshLayout{
	private ListView listView = null;
	public MySwipeRefreshLayout(Context context) {
		super(context);
	}

	public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(listView != null){
			// getFirstVisiblePosition is 0 whenever row 0 is even partly on screen, so refresh can
			// begin before the list is fully at its top.
			if(listView.getFirstVisiblePosition() == 0)
			    return super.onInterceptTouchEvent(ev);
			else{	 
				return false;
			}
		 }
		else{
			return false;
		}  
	}
	
	public void setListView(ListView lv){
		listView = lv;
	}
}
