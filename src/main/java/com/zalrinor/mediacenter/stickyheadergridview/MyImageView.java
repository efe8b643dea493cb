/*
 * ImageView that reports its measured width and height to an optional MeasureListener after each
 * measure pass. Both constructors take attributes, as used when the view is inflated from a
 * layout.
 */
package com.zalrinor.mediacenter.stickyheadergridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {
	private MeasureListener listener;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);	
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Without a listener, measuring behaves exactly as in ImageView.
		if (listener != null){
			listener.onMeasureSize(getMeasuredWidth(), getMeasuredHeight());
		}
	}
	
	public void setOnMeasureListener(MeasureListener listener){
		this.listener = listener;
	}
}
