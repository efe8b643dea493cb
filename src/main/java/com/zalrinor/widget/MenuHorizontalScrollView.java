/*
 * Horizontal scroller that snaps between two offsets: 0 and half the list view's width. setItems
 * adds the given views hidden and registers a ScrollLayoutListener, which sizes them after layout,
 * scrolls by contentWidth and shows the scroller. onScrollChanged records which offset is nearer,
 * and on touch release onTouchEvent may smooth-scroll there. isAtStart is static, so all instances
 * share it. setButtons and setItems must run before touches or position changes, since those read
 * leftButton and listView.
 */
package com.zalrinor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import com.melritro.msight.R;
import com.zalrinor.layout.ItemLayoutCallback;

public class MenuHorizontalScrollView extends HorizontalScrollView
{
	/**
	 * Last horizontal scroll from onScrollChanged. onTouchEvent compares it with 0 and with twice
	 * contentWidth.
	 */
	private int lastScrollX;
	public static boolean isAtStart;
	private int scrollOffset;

	MenuHorizontalScrollView scrollView;
	private Button leftButton;
	private Button rightButton; 
	
	/**
	 * Set by ScrollLayoutListener to the width of the first view.
	 */
	int contentWidth;

	private float touchDownX = -1f;//手指触屏时X坐标
	public View firstView;
	ListView listView;
	
	public MenuHorizontalScrollView(Context context)
	{
		super(context);
		initScrollView();
	}
	
	public MenuHorizontalScrollView(Context context, AttributeSet attrs)
	{
	    super(context, attrs);
	    initScrollView();
    }

	public MenuHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
	{
	    super(context, attrs, defStyle);
	    initScrollView();
    }
    
	private void initScrollView()
	{
		this.setHorizontalFadingEdgeEnabled(false);//去掉水平滚动条结尾的阴影
		this.setVerticalFadingEdgeEnabled(false);//去掉垂直滚动条结尾的阴影
		scrollView = this;
		// Stays invisible until ScrollRunnable shows it after the first layout.
		scrollView.setVisibility(View.INVISIBLE);
    	isAtStart = false;
	}
    
    private void scrollToOffset() 
    {
    	if (scrollOffset == 0)
    	{
    		isAtStart = true;
    	}
    	else
    	{
    		isAtStart = false;
    	}
    	
    	scrollView.smoothScrollTo(scrollOffset, 0);
    }
    
    /**
     * Toggles between the two offsets. With a list width of 600, a scroller at 0 moves to 300, and
     * any other position moves back to 0.
     */
    public void resetPosition() 
    {
    	if (!isAtStart)
    	{
			scrollOffset = 0;
    	}
    	else
    	{
			scrollOffset = listView.getMeasuredWidth() / 2;
    	}
    	
    	scrollToOffset();
    }
 
    /**
     * Like scrollToOffset, but also swaps the left button's arrow drawable to match the new
     * position.
     */
    public void setScrollPosition(int position) 
    {
    	scrollOffset = position;
    	if (scrollOffset == 0)
    	{
    		isAtStart = true;
    	}
    	else
    	{
    		isAtStart = false;
    	}
    	
    	scrollView.smoothScrollTo(scrollOffset, 0);
    	if (isAtStart)
    	{
    		leftButton.setBackgroundResource(R.drawable.zalrinor_btn_black_arrow_bg);
    	}
    	else
    	{
    		leftButton.setBackgroundResource(R.drawable.zalrinor_btn_white_arrow_bg);
    	}
   }
    
    public void setButtons(Button left, Button right)
    {
    	leftButton = left;
    	rightButton = right;
    }

    public void setItems(View[] webAndGroups, ItemLayoutCallback callback, ListView gridView)
    {
    	listView = gridView;
    	firstView = webAndGroups[0];
    	// A HorizontalScrollView holds a single child, which serves as the container for all item
    	// views.
    	final ViewGroup container = (ViewGroup)this.getChildAt(0); 
    	for (int i = 0; i < webAndGroups.length; i++)
		{
    		webAndGroups[i].setVisibility(View.INVISIBLE);
			container.addView(webAndGroups[i]);
		}
    	
    	ScrollLayoutListener listener = new ScrollLayoutListener(this, container, webAndGroups, callback);
    	// The listener unregisters itself on its first call, so this sizing happens once.
    	this.getViewTreeObserver().addOnGlobalLayoutListener(listener);
     }

    //从不拦截子视图的触摸事件
	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
	    return false;
    }

	@Override
    protected void onScrollChanged(int left, int top, int oldl, int oldt)
	{
		super.onScrollChanged(left, top, oldl, oldt);
		// Midpoint test: with a list width of 600, the half is 300, so left below 150 picks 0 and
		// 150 or more picks 300.
		if (left < (listView.getWidth() / 2) / 2)
		{
			scrollOffset = 0;
		}
		else
		{
			scrollOffset = (listView.getWidth() / 2);
		}

		lastScrollX = left;
    }
  
    //滚动到两端时，忽略超出可见边缘的触摸
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
    	// Starts true, so events that match no branch are consumed without scrolling.
    	boolean result = true;
    	int eventX = (int)ev.getRawX();
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			touchDownX = (int)ev.getRawX();
		}
    	
    	// Example: with contentWidth 200 at scroll 0, a touch at raw x 150 falls in the first test
    	// and returns false.
    	if ((lastScrollX == 0 && eventX < contentWidth) || (lastScrollX == (contentWidth * 2) && eventX > (listView.getMeasuredWidth()/2 - leftButton.getMeasuredWidth())))
    	{
    		result = false;
    	}
		else if (isAtStart || !(touchDownX > 20))
		{
			//不在起点且按下位置超过20时，直接消费事件而不滚动
			if (ev.getAction() == MotionEvent.ACTION_UP)
			{
		    	// On release, snaps to the offset chosen in onScrollChanged and reports the event
		    	// as not consumed.
		    	scrollToOffset();
		    	result = false;
			}
			else
			{
				result = super.onTouchEvent(ev);
			}
		}
    	
    	return result;
    }

}
