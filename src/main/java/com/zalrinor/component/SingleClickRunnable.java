/*
 * Acts on a confirmed single tap. In preview it reports the click to the preview group with the
 * item's owner view and, in landscape, shows or hides the control bar, setting pendingIndex to 0
 * when the bar is shown and -1 when it is hidden. In full-screen playback it toggles
 * fullScreenContainer the same way, with lockState 0 or -1. Portrait preview only reports the
 * click, and non-full-screen playback only logs.
 */
package com.zalrinor.component;

import android.util.Log;
import android.view.View;

import com.zalrinor.realplay.RealPlayFragment;
import com.jaltalin.playback.PlaybackFragment;

class SingleClickRunnable implements Runnable {
    final LiveViewItem liveViewItem;

    SingleClickRunnable(LiveViewItem liveViewItem) {
        this.liveViewItem = liveViewItem;
    }

    @Override
    public void run() {
        if (liveViewItem.logEnabled) {
            Log.i(liveViewItem.logTag, "singleClick" + liveViewItem.contextType);
        }

        if (liveViewItem.contextType == 1) {
            // Read before onItemClick is called, so the check below compares against the item that
            // was current before this click was reported.
            LiveViewItem curViewItem = ((RealPlayFragment) liveViewItem.fragment).liveViewGroup.getCurViewItem();
            ((RealPlayFragment) liveViewItem.fragment).liveViewGroup.onItemClick(this, liveViewItem.ownerView);
            if (((RealPlayFragment) liveViewItem.fragment).isLandscape) {
                // Tapping the current item toggles the bar; tapping any other item always shows
                // it.
                if ((curViewItem != null) && (curViewItem == liveViewItem.ownerView)) {
                    if (((RealPlayFragment) liveViewItem.fragment).controlBar.isShown()) {
                        ((RealPlayFragment) liveViewItem.fragment).controlBar.setVisibility(View.INVISIBLE);
                        ((RealPlayFragment) liveViewItem.fragment).pendingIndex = -1;
                    } else {
                        ((RealPlayFragment) liveViewItem.fragment).controlBar.setVisibility(View.VISIBLE);
                        ((RealPlayFragment) liveViewItem.fragment).pendingIndex = 0;
                    }
                } else {
                    ((RealPlayFragment) liveViewItem.fragment).controlBar.setVisibility(View.VISIBLE);
                    ((RealPlayFragment) liveViewItem.fragment).pendingIndex = 0;
                }
            }
        } else if (liveViewItem.contextType == 2) {
            // Outside full screen a playback tap changes nothing here.
            if (((PlaybackFragment) liveViewItem.fragment).isFullScreen) {
                if (((PlaybackFragment) liveViewItem.fragment).fullScreenContainer.isShown()) {
                    ((PlaybackFragment) liveViewItem.fragment).fullScreenContainer.setVisibility(View.INVISIBLE);
                    ((PlaybackFragment) liveViewItem.fragment).lockState = -1;
                } else {
                    ((PlaybackFragment) liveViewItem.fragment).fullScreenContainer.setVisibility(View.VISIBLE);
                    ((PlaybackFragment) liveViewItem.fragment).lockState = 0;
                }
            }
        }
    }
}
