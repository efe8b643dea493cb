/*
 * RelativeLayout whose children can be cut off from touch. With canChildTouch false, every event
 * is intercepted and goes to this layout's own onTouchEvent. With it true, which is the default,
 * RelativeLayout's normal interception applies.
 */
package com.zalrinor.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout{
	private boolean canChildTouch = true;
	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public boolean getCanChildTouch(){
		return canChildTouch;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev){
		// Returning true here also sends the children a CANCEL for any gesture already in
		// progress.
		if(!canChildTouch){
			return true;
		}
		else{
			return super.onInterceptTouchEvent(ev);
		}
	}
	
	public void setCanChildTouch(boolean _canChildTouch){
		canChildTouch = _canChildTouch;
	}
}
