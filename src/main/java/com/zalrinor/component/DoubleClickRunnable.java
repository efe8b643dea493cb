/*
 * Logs a double click when logging is on and, only in preview context (contextType 1), hands
 * itself and the item's owner view to the preview group's onItemDoubleClick.
 */
package com.zalrinor.component;

import android.util.Log;

import com.zalrinor.realplay.RealPlayFragment;

class DoubleClickRunnable implements Runnable {
    final LiveViewItem liveViewItem;

    DoubleClickRunnable(LiveViewItem liveViewItem) {
        this.liveViewItem = liveViewItem;
    }

    @Override
    public void run() {
        if (liveViewItem.logEnabled) {
            Log.i(liveViewItem.logTag, "doubleClick");
        }

        // Playback context (2) does nothing beyond the optional log.
        if (liveViewItem.contextType == 1) {
            ((RealPlayFragment) liveViewItem.fragment).liveViewGroup.onItemDoubleClick(this, liveViewItem.ownerView);
        }
    }
}
