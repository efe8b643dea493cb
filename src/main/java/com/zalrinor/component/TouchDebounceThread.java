/*
 * Sleeps 300 ms after a first tap on a zoomed item, then sets clickable back to true if no second
 * tap already did, which closes the double-tap window; unlike DelayedPostThread it posts nothing.
 */
package com.zalrinor.component;

class TouchDebounceThread extends Thread {
    final LiveViewTouchListener touchListener;

    TouchDebounceThread(LiveViewTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void run() {
        try {
            sleep(300);
            if (!touchListener.liveViewItem.clickable) {
                touchListener.liveViewItem.clickable = true;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
