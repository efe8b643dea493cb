/*
 * Waits 300 ms after a first tap on an unzoomed preview item and, if no second tap has restored
 * clickable meanwhile, treats it as a single tap.
 */
package com.zalrinor.component;

import com.zalrinor.realplay.RealPlayFragment;

/**
 * 延时检测单击事件是否发生
 */
class DelayedPostThread extends Thread {
    final LiveViewTouchListener touchListener;

    DelayedPostThread(LiveViewTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void run() {
        try {
            sleep(300);
            // A second tap within the window sets clickable back to true, so only a lone tap
            // restores it here and posts resetZoomTask.
            if (!touchListener.liveViewItem.clickable) {
                touchListener.liveViewItem.clickable = true;
                ((RealPlayFragment) touchListener.liveViewItem.fragment).liveViewGroup.handler.post(touchListener.liveViewItem.resetZoomTask);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
