/*
 * Horizontal pager for the live-view screen that doubles as a PTZ gesture pad. With touchType 0 it
 * decides per gesture whether a drag is horizontal, in which case it takes over and scrolls pages,
 * or vertical, in which case it locks and leaves the touch to its children. With touchType 1, each
 * drag's direction is mapped to one of eight PTZ moves on RealPlayFragment.ptzCtrl and recorded in
 * scrollState. Setting touchType 1 also starts a 300 ms Timer whose AutoScrollTask posts to
 * ScrollMessageHandler, which resends the gesture to ptzListener. scrollState is shared with the
 * timer thread and written under this view's lock.
 */
package com.zalrinor.component;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.melritro.msight.MainFrameActivity;
import com.zalrinor.realplay.RealPlayFragment;
import com.zalrinor.userguide.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ScrollLayoutView extends ViewGroup {
	private static final String TAG = "ScrollLayoutView";
	private boolean debug = WelcomeActivity.debugMode;
	public int curPage = 0;
	// 0: 页面滚动, 1: 云台手势, -1: 不拦截触摸
	public int touchType = 0;
	private static final int MODE_NORMAL = 0;
	private static final int MODE_PTZ = 1;
	
	private int initialPage = 0;
	/**
	 * Nonzero once this layout has claimed a gesture; every MOVE is then intercepted until UP or
	 * CANCEL in onTouchEvent resets it.
	 */
	int touchMoved = MODE_NORMAL;
	
	// 屏蔽气象和水平滚动坐标系用变量
	private int touchSlop = 0;
	private float downX = 0;
	private float downY = 0;
	/**
	 * Set when a drag starts mostly vertical. While set, MOVE events are not intercepted and
	 * layout and measure passes are skipped. UP or CANCEL clears it.
	 */
	private boolean verticalLock = false;//纵向锁定初始状态
	private boolean horizontalScroll = false;//默认不允许水平
	//end
	
	public List pages = new ArrayList();

	private static final int FLING_VELOCITY = 600;
	private Scroller scroller;
	private VelocityTracker velocityTracker;//测速计
	private PagePickerCallback pageListener;//滑动Listener
	HighlightCallback ptzListener;//云台滑动Listener
	private ScrollListener moveListener;//滑动Listener
	/**
	 * Current PTZ gesture code and its repeat counter, read by the timer task and the message
	 * handler.
	 */
	ScrollState scrollState = new ScrollState();
	
	/**
	 * Created by setTouchType(1), then cancelled and nulled by any other touch type or by release.
	 */
	protected Timer timer = null;
	protected Handler handler = null;
	public Fragment fragment = null;

	/**
	 * Stops the repeat timer and drops queued handler messages, so neither keeps sending PTZ
	 * commands once the view is gone.
	 */
	public void release() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}
	
	public ScrollLayoutView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);

		//real time video
		fragment = MainFrameActivity.realPlayFragment;
		
		curPage = initialPage;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		
		// Handler() binds to the constructing thread's looper, so the timer's 4642 messages reach
		// ptzListener on that thread rather than on the Timer thread.
		handler = new ScrollMessageHandler(this);
	}

	public void setPTZListener(HighlightCallback s) {
		ptzListener = s;
	}

	public void setPageListener(PagePickerCallback pl) {
		pageListener = pl;
	}
	
	public void setMoveListener(ScrollListener l) {
		moveListener = l;
	}

	public void setToScreen(int whichScreen) {
		// Clamps to [0, childCount-1] and jumps without animation or a listener call.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		scrollTo(whichScreen * getWidth(), 0);
		curPage = whichScreen;
	}

	public void snapToNearestPage() {
		final int width = getWidth();
		// Rounds to the nearest page: with width 1000, scrollX 1400 gives page 1. The listener is
		// called even when the page is unchanged, because scrollToPage then returns early and
		// curPage stays the same.
		final int destScreen = (getScrollX() + (width / 2)) / width;
		scrollToPage(destScreen);
		pageListener.onPageChanged(curPage);
	}

	public void scrollToPage(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// Already at the target, so no animation starts and curPage is left as it was.
		if (getScrollX() == (whichScreen * getWidth()))
			return;
		final int delta = whichScreen * getWidth() - getScrollX();
		curPage = whichScreen;
		// curPage is set before the 500 ms animation starts, so it already names the target while
		// the pages are still moving.
		scroller.startScroll(getScrollX(), 0, delta, 0, 500);
		invalidate();
	}
	
	//无页面刷新
	public void scrollToPageNoInvalidate(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		if (getScrollX() == (whichScreen * getWidth()))
			return;
		final int delta = whichScreen * getWidth() - getScrollX();
		curPage = whichScreen;
		// Without invalidate the animation advances only when something else triggers a draw,
		// because computeScroll runs as part of drawing.
		scroller.startScroll(getScrollX(), 0, delta, 0, 500);
	}
	
	public void stopScroll() {
		// Content stays wherever the animation stopped, while curPage already points at the
		// target.
		scroller.abortAnimation();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
	
	public int getCurScreen() {
		return curPage;
	}

	public void setCurPage(int cur) {
		
	}

	public int getPage() {
		return curPage;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// -1 leaves every touch to the children.
		if (touchType == -1)
			return false;
		
		final int action = ev.getAction();
		// A drag locked as vertical stays with the children for its whole length.
		if (action == MotionEvent.ACTION_MOVE && verticalLock)
			return false;
		if (action == MotionEvent.ACTION_MOVE && touchMoved != MODE_NORMAL)
			return true;
		
		final float curX = ev.getX();
		final float curY = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = curX;
			downY = curY;

			// DOWN is never intercepted, so the children always see the start of a gesture.
			return false;
		case MotionEvent.ACTION_UP:
			horizontalScroll = false;
			verticalLock = false;
			return false;
		case MotionEvent.ACTION_MOVE://滑动或者改变模式
			switch(touchType){
			case 0:
				if(!verticalLock && !horizontalScroll){
					//允许竖向和横向水平
					double length = Math.sqrt((curX - downX)*(curX - downX) + (curY - downY)*(curY - downY));
					if(length < 2){//未发生位移返回False
						return false;
					}
					// rate is |dx/dy| truncated to an int, so it exceeds 1 only once dx is at
					// least twice dy. For example, dx 30 and dy 20 give 1 and lock vertical, while
					// dx 40 and dy 20 give 2 and go horizontal. No vertical change always counts
					// as horizontal.
					int rate = 0;//连续事件二者坐标差的斜率
					if(curY != downY)
						rate = (int) Math.abs((curX - downX)/(curY - downY));
					
					if(rate > 1 ||/*水平y无增长*/curY == downY){
						horizontalScroll = true;
						touchMoved = 1;
					}
					else{
						verticalLock = true;
						return false;
					}
				}
				else if(!verticalLock && horizontalScroll){//是否接管
					touchMoved = 1;
				}
				else if(verticalLock && !horizontalScroll){
					return false;
				}
				break;
			// In PTZ mode every move is taken, so the finger drives the camera instead of the
			// children.
			case 1:
			    touchMoved = 1;
			    break;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			horizontalScroll = false;
			verticalLock = false;
			break;
		}

		// Reached for horizontal drags, PTZ moves and CANCEL, among others. Returning true sends
		// the rest of the gesture to onTouchEvent.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Skipped during a vertical drag, since onMeasure's scrollTo would otherwise pull the
		// pages back to curPage mid-gesture.
		if (verticalLock)
			return;

		int childLeft = 0;
		final int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			final View childView = getChildAt(i);
			if (childView.getVisibility() != View.GONE) {
				final int childWidth = childView.getMeasuredWidth();
				childView.layout(childLeft, 0, childLeft + childWidth,
						childView.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (verticalLock)
			return;

		final int width = MeasureSpec.getSize(widthMeasureSpec);

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		scrollTo(curPage * width, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// In landscape every DOWN toggles the control bar on the fragment, apart from the
		// touchType handling below. fragment must then be a RealPlayFragment, or the cast fails.
		if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				// 横屏时点击切换控制栏的显示 (-1: 隐藏, 0: 显示)
				if(((RealPlayFragment)fragment).controlBar.isShown()){
					((RealPlayFragment)fragment).controlBar.setVisibility(View.INVISIBLE);
					((RealPlayFragment)fragment).pendingIndex = -1;
				}
				else{ 
					((RealPlayFragment)fragment).controlBar.setVisibility(View.VISIBLE);
					((RealPlayFragment)fragment).pendingIndex = 0;
				}
				break;
			}
		}
		
		switch(touchType){
		case 1: 
			int action = event.getAction();
			float x = event.getX();
			float y= event.getY();

			switch(action){
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// Moves within 30 px of the down point on both axes send nothing. downX is not
				// updated during moves, so direction is always measured from the DOWN point.
				if(x - downX < 30 && x - downX > -30 && y - downY < 30 && y - downY > -30 )
					return true;
				
				// rate is dy/dx in screen coordinates, where y grows downward, and 0.42 and 2.42
				// split the plane into eight sectors. Horizontal moves are mirrored: a finger
				// going right with little dy gives a small negative rate and moveLeft. A finger
				// going up-left by 40 px on each axis gives rate 1, gesture 2 and moveRightTop. x
				// == downX leaves rate 0 and falls to the vertical case.
				float rate = 0;
				if(x != downX){
					rate = (y-downY)/(x-downX);
				}
				// Locked because the timer thread updates the counter. setGesture also resets the
				// counter to 0, so the timer resends the new gesture up to seven times.
				synchronized(this){
				    if(y - downY < 0){
						if(x != downX && rate <= 0.42F && rate >= 0){
							scrollState.setGesture(1,0);
							RealPlayFragment.ptzCtrl.ptzOperations.moveRight();
						}  
						else if(rate > 0.42F && rate < 2.42F){
							scrollState.setGesture(2,0);
							RealPlayFragment.ptzCtrl.ptzOperations.moveRightTop();
						}
						else if(rate >=2.42F || rate <= -2.42F || x == downX){
							scrollState.setGesture(3,0);
							RealPlayFragment.ptzCtrl.ptzOperations.moveTop();
						}
						else if(rate > -2.42F && rate < -0.42F){
							scrollState.setGesture(4,0);
							RealPlayFragment.ptzCtrl.ptzOperations.moveLeftTop();
						}
						else if(rate > -0.42F && rate < 0){
							scrollState.setGesture(5,0);
							RealPlayFragment.ptzCtrl.ptzOperations.moveLeft();
						}
					}
					else if(y - downY >= 0){
						if(x > downX && rate <= 0.42F && rate >= 0){
							scrollState.setGesture(5,0);
							RealPlayFragment.ptzCtrl.ptzOperations.moveLeft();
						}  
						else if(rate > 0.42F && rate < 2.42F){
							scrollState.setGesture(6,0);
							RealPlayFragment.ptzCtrl.ptzOperations.moveLeftBottom();
						}
						else if(rate >=2.42F || rate <= -2.42F || x == downX){
							scrollState.setGesture(7,0);
							RealPlayFragment.ptzCtrl.ptzOperations.moveBottom();
						}
						else if(rate > -2.42F && rate < -0.42F){
							scrollState.setGesture(8,0);
							RealPlayFragment.ptzCtrl.ptzOperations.moveRightBottom();
						}
						else if(rate > -0.42F && rate <= 0){
							scrollState.setGesture(1,0);
							RealPlayFragment.ptzCtrl.ptzOperations.moveRight();
				    	}
				    }
				}
				break;
			case MotionEvent.ACTION_UP:
				// Lifting the finger sends stop to the PTZ control and releases the layout's claim
				// on the gesture.
				RealPlayFragment.ptzCtrl.ptzOperations.stop();
				touchMoved = MODE_NORMAL;
				break;
			case MotionEvent.ACTION_CANCEL:
				touchMoved = MODE_NORMAL;
				break;
			}
			break;
			
		case 0:
			if (velocityTracker == null){
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(event);
			
			final int action2 = event.getAction();
			final float x2 = event.getX();
			final float y2 = event.getY();
			switch (action2) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				downX = x2;
				downY = y2;
				break;
			case MotionEvent.ACTION_MOVE:
				// With one page or none there is nothing to scroll to, so the move is just
				// consumed.
				if(getChildCount() <= 1)
					return true;
				// A scroll step needs more than touchSlop horizontally plus |dx/dy| above 1 or no
				// vertical change. Once horizontalScroll is set, later steps scroll whatever their
				// slope.
				int deltaX0 = (int)Math.abs(downX - x2);
				if (deltaX0 > touchSlop){
					int rate = 0;
					if(y2 != downY)
						rate = (int) Math.abs((x2 - downX)/(y2 - downY));
					
					//从斜率和Y方向锁定
					if(!verticalLock && (rate > 1 || y2 == downY || horizontalScroll)){
					    final int deltaX = (int) (downX - x2);
						// The down point follows the finger, so each scroll step is the movement
						// since the previous step.
						downX = x2;
						downY = y2;
						scrollBy(deltaX, 0);
						horizontalScroll = true;
					}
					else if(horizontalScroll && !verticalLock)//需要双重确认
						break;
					else
						verticalLock = true;
                }
			break;
			case MotionEvent.ACTION_CANCEL:
				touchMoved = MODE_NORMAL;
				break;
			case MotionEvent.ACTION_UP:
				verticalLock = false;
				horizontalScroll = false;
				final VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();
				// Positive velocity is a rightward swipe and goes back a page, negative goes
				// forward, and anything else snaps. pageListener is called without a null check,
				// so it must be set first.
				if (velocityX > FLING_VELOCITY && curPage > 0) {
					scrollToPage(curPage - 1);
					pageListener.onPageChanged(curPage);
				} else if (velocityX < -FLING_VELOCITY
						&& curPage < getChildCount() - 1) {
					scrollToPage(curPage + 1);
					pageListener.onPageChanged(curPage);
				} else {
					snapToNearestPage();
				}
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
				// Releases the claim so the next gesture is judged again from DOWN.
				touchMoved = MODE_NORMAL;
				break;
			}
			break;

		}
		// Every event is consumed, whichever touchType is active.
		return true;
	}

	/**
	 * Switching to 1 starts the repeat timer if none is running. Any other type sets the counter
	 * to 7, sends a nonzero gesture one last time with counter 7, and cancels the timer.
	 * ptzListener must be set for that last send.
	 */
	public void setTouchType(int type){
		touchType = type;
		if(touchType == 1){//Continue Timer
			if ( timer == null ) {
				timer = new Timer();
				// First run is immediate, then every 300 ms, on the Timer's own thread.
				timer.schedule(new AutoScrollTask(this), 0, 300);
			}
		}
		else{
			synchronized(this){
			    if(scrollState.getGesture() != 0){
			    	scrollState.setLastGesture(7);
			    	ptzListener.onPtzCommand(scrollState.getGesture(), 7);
			    }  
			}
			
			if ( timer != null ){
				timer.cancel();
				timer = null;
			}
		}
	}
}
