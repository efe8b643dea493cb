/*
 * Drives one step of a wheel's scroll animation per message. It reads the scroller's current
 * position, scrolls the wheel by the difference from the last position, and reposts itself until
 * the scroller finishes.
 */
package com.zalrinor.channelmanager.timewidget;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler
{

    ScrollHandler(WheelView wheelview)
    {
        wheel = wheelview;
    }

    @Override
    public void handleMessage(Message message)
    {
        wheel.scroller.computeScrollOffset();
        int i = wheel.scroller.getCurrY();
        // The delta is taken against the stored lastScrollY, so lastScrollY must be updated on
        // every step or the next step would scroll twice.
        int j = wheel.lastScrollY - i;
        wheel.lastScrollY = i;
        if(j != 0)
            wheel.doScroll(j);
        // Within one pixel of the target, the scroller is forced to finish so the animation does
        // not chase a sub-pixel remainder.
        if(Math.abs(i - wheel.scroller.getFinalY()) < 1)
        {
            wheel.scroller.getFinalY();
            wheel.scroller.forceFinished(true);
        }
        // The message's what value is carried unchanged through each repost. When scrolling ends,
        // 0 leads to justify() and any other value leads to finishScrolling().
        if(!wheel.scroller.isFinished())
            wheel.animationHandler.sendEmptyMessage(message.what);
        else
        if(message.what == 0)
            wheel.justify();
        else
            wheel.finishScrolling();
    }

    final WheelView wheel;
}
