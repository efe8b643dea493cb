/*
 * Turns touch gestures on a wheel into scrolling. A drag scrolls the wheel directly, a fling
 * starts the wheel's scroller, and a press during scrolling stops it.
 */
package com.zalrinor.channelmanager.timewidget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener
{

    WheelGestureListener(WheelView wheelview)
    {
        wheel = wheelview;
    }

    @Override
    public boolean onDown(MotionEvent motionevent)
    {
        // Returning true only while scrolling makes a press stop the motion, and drops queued
        // animation messages so the handler does not restart it.
        if(wheel.isScrollingPerformed)
        {
            wheel.scroller.forceFinished(true);
            wheel.clearMessages();
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        int i;
        int j;
        // The fling starts from the wheel's absolute pixel position, which is the item index times
        // the item height plus the partial offset. For example, item 3 with a height of 40 and an
        // offset of 10 gives 130.
        wheel.lastScrollY = wheel.currentItem * wheel.getItemHeight() + wheel.scrollingOffset;
        // A cyclic wheel may fling almost without limit in both directions. A non-cyclic wheel is
        // bounded from 0 up to the total item height.
        if(wheel.isCyclic)
            i = 0x7fffffff;
        else
            i = wheel.adapter.getItemsCount() * wheel.getItemHeight();
        if(wheel.isCyclic)
            j = i;
        else
            j = 0;
        // The vertical velocity is negated and halved before being handed to the scroller, and
        // message 0 routes the end of the fling into justify().
        wheel.scroller.fling(0, wheel.lastScrollY, 0, (int)-f1 / 2, 0, 0, -j, i);
        wheel.setNextMessage(0);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        wheel.startScrolling();
        wheel.doScroll((int)-f1);
        return true;
    }

    final WheelView wheel;
}
