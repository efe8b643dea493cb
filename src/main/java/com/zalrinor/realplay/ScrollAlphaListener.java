/*
 * Fades the toolbar's scroll arrows in opposite directions on each touch, returning false so the
 * scroll view still gets the event.
 */
package com.zalrinor.realplay;

import android.view.MotionEvent;
import android.view.View;

class ScrollAlphaListener implements View.OnTouchListener {
    final RealPlayFragment owner;
    private final int width;

    ScrollAlphaListener(RealPlayFragment owner, int width) {
        this.owner = owner;
        this.width = width;
    }

    // Fade the arrows in and out according to the scroll position
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int scrollX = owner.toolbarScroll.getScrollX();
        // For example width 300 and scrollX 90: left is 255*5*90/900 = 127, right 128.
        owner.scrollLeftArrow.setAlpha(255 * 5 * scrollX / (width * 3));
        owner.scrollRightArrow.setAlpha(255 - 255 * 5 * scrollX / (width * 3));
        return false;
    }
}
