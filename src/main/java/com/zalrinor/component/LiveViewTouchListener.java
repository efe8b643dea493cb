/*
 * Routes touches on a preview or playback item according to the item's state. While the item is
 * zoomed, a one-finger drag pans it, a two-finger pinch rescales it between 1x and 2x, and a
 * second tap within 300 ms toggles between 1x and 2x, with TouchDebounceThread closing that tap
 * window. Otherwise, in preview, the item's parent layout follows the finger, the preview group is
 * told when a drag starts, continues and ends, and the layout snaps back on release, while
 * DelayedPostThread separates single taps from double taps. An unzoomed playback item only posts
 * resetZoomTask on a down.
 */
package com.zalrinor.component;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.realplay.RealPlayFragment;
import com.zalrinor.widget.AppUtils;
import com.jaltalin.playback.PlaybackFragment;

/**
 * 处理预览与回放窗口的触摸事件
 */
class LiveViewTouchListener implements View.OnTouchListener {
    /**
     * The item whose zoom, scale, pointer count, tap flag and drag bounds this listener reads and
     * changes; the helper threads reach the item through this field.
     */
    final LiveViewItem liveViewItem;

    LiveViewTouchListener(LiveViewItem liveViewItem) {
        this.liveViewItem = liveViewItem;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // contextType: 1 预览, 2 回放
        if (v == liveViewItem.reconnectButton && event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.i(liveViewItem.logTag, "reconnect btn down type=" +
                    (liveViewItem.contextType == 1 ? "预览" : "回放"));
            if (liveViewItem.contextType == 1) {
                liveViewItem.camera.OpenStream();
            } else if (liveViewItem.contextType == 2) {
                AppUtils.showToast(MainFrameActivity.instance.getString(R.string.file_no_exist));
            }
        }
        // Zoom gestures apply to any view but the reconnect button, and only while zoomed;
        // reconnect-button events and unzoomed items fall through to the context branches below.
        if ((v != liveViewItem.reconnectButton) && (liveViewItem.zoomed)) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    liveViewItem.touchStart.x = event.getX();
                    liveViewItem.touchStart.y = event.getY();
                    if (liveViewItem.logEnabled) {
                        Log.d(liveViewItem.logTag, "ACTION_DOWN:" + liveViewItem.touchStart.x + "," + liveViewItem.touchStart.y);
                    }

                    // One finger down starts a pan; pointerCount becomes 2 only when a second
                    // finger lands.
                    liveViewItem.pointerCount = 1;
                    // clickable acts as a tap window: a first down clears it and
                    // TouchDebounceThread restores it after 300 ms, so a down that finds it false
                    // is a double tap.
                    if (liveViewItem.clickable) {
                        liveViewItem.clickable = false;
                        TouchDebounceThread debounceThread = new TouchDebounceThread(this);
                        debounceThread.start();
                    } else {
                        liveViewItem.clickable = true;
                        // A double tap toggles zoom around the tap point: scale 1.5 becomes 1.0,
                        // and 1.0 becomes 2.0.
                        if (liveViewItem.scale > 1.0f) {
                            liveViewItem.scale = 1.0f;
                        } else if (liveViewItem.scale <= 1.0f) {
                            liveViewItem.scale = 2.0f;
                        }
                        liveViewItem.zoomAt(liveViewItem.touchStart.x, liveViewItem.touchStart.y, liveViewItem.scale);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // A pinch starts only when the fingers are more than 1 px apart, so
                    // startSpacing is never near zero when the pinch formula divides by it.
                    liveViewItem.startSpacing = liveViewItem.spacing(event);
                    if (liveViewItem.startSpacing > 1f) {
                        // The midpoint is fixed here and reused for every pinch step until the
                        // next pointer down.
                        liveViewItem.midPoint(liveViewItem.touchMid, event);
                        liveViewItem.pointerCount = 2;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Any lifted finger ends both pan and pinch; the remaining finger does nothing
                    // until a new down.
                    liveViewItem.pointerCount = 0;
                    break;
                case MotionEvent.ACTION_UP:
                    liveViewItem.pointerCount = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Pan only after a move of more than 10 px on either axis; touchStart is then
                    // reset so each pan applies the delta since the last applied move, not since
                    // the down.
                    if ((liveViewItem.pointerCount == 1) && ((Math.abs(event.getX() - liveViewItem.touchStart.x) > 10.0f) || (Math.abs(event.getY() - liveViewItem.touchStart.y) > 10.0f))) {
                        liveViewItem.pan(event.getX() - liveViewItem.touchStart.x, event.getY() - liveViewItem.touchStart.y, liveViewItem.scale);
                        liveViewItem.touchStart.x = event.getX();
                        liveViewItem.touchStart.y = event.getY();
                        break;
                    } else if (liveViewItem.pointerCount == 2) {
                        float newSpaceing = liveViewItem.spacing(event);
                        if (newSpaceing > 10.0f) {
                            // Scale changes by half the relative spacing change: 100 px to 120 px
                            // gives 1 + 20/200 = 1.1, so 1.0 becomes 1.1, then clamped to [1, 2];
                            // updating startSpacing makes each step incremental.
                            liveViewItem.scale = liveViewItem.scale * (((newSpaceing - liveViewItem.startSpacing) / (2 * liveViewItem.startSpacing)) + 1.0f);
                            liveViewItem.startSpacing = newSpaceing;
                            if (liveViewItem.scale > 2.0f) {
                                liveViewItem.scale = 2.0f;
                            }

                            if (liveViewItem.scale < 1.0f) {
                                liveViewItem.scale = 1.0f;
                            }

                            liveViewItem.zoomAt(liveViewItem.touchMid.x, liveViewItem.touchMid.y, liveViewItem.scale);
                            if (liveViewItem.logEnabled) {
                                Log.d(liveViewItem.logTag, "Midx" + liveViewItem.touchMid.x + " Midy" + liveViewItem.touchMid.y);
                            }
                        }
                        break;
                    }
            }

        } else if (liveViewItem.contextType == 1) {
            MainFrameActivity dvrApp = (MainFrameActivity) liveViewItem.context;
            // The drag moves this view's parent layout; with no parent the event is ignored.
            RelativeLayout layout = (RelativeLayout) v.getParent();
            if (layout != null) {
                // Compared without ACTION_MASK, so secondary-pointer down and up codes match no
                // case here.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // pendingDrag marks a press that has not yet passed the drag threshold.
                        liveViewItem.pendingDrag = true;
                        // The parent's bounds at the down point, passed back to layout() on
                        // release.
                        liveViewItem.downLeft = layout.getLeft();
                        liveViewItem.downRight = layout.getRight();
                        liveViewItem.downTop = layout.getTop();
                        liveViewItem.downBottom = layout.getBottom();
                        liveViewItem.downX = (int) event.getRawX();
                        liveViewItem.downY = (int) event.getRawY();
                        // Same tap window as the zoomed branch, but a lone tap makes
                        // DelayedPostThread post resetZoomTask, and a second tap posts
                        // hideControlsTask at once.
                        if (liveViewItem.clickable) {
                            liveViewItem.clickable = false;
                            DelayedPostThread delayedPostThread = new DelayedPostThread(this);
                            delayedPostThread.start();
                        } else {
                            liveViewItem.clickable = true;
                            ((RealPlayFragment) liveViewItem.fragment).liveViewGroup.handler.post(liveViewItem.hideControlsTask);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // moveX and moveY are deltas since the previous event; adding the layout's
                        // offset from its down bounds gives totalX and totalY, the displacement
                        // since the down.
                        int moveX = (int) event.getRawX() - liveViewItem.downX;
                        int moveY = (int) event.getRawY() - liveViewItem.downY;
                        int totalX = layout.getLeft() - liveViewItem.downLeft + moveX;
                        int totalY = layout.getTop() - liveViewItem.downTop + moveY;
                        liveViewItem.dragging = true;
                        // The first drag report needs more than 3 px in total: offsets 2,2 give 8
                        // and wait, 3,1 give 10 and start it; after that every move reports.
                        // dragging is set even below the threshold, so release still reports an
                        // end.
                        if ((totalX * totalX + totalY * totalY > 9) && liveViewItem.pendingDrag) {
                            liveViewItem.pendingDrag = false;
                            ((RealPlayFragment) liveViewItem.fragment).liveViewGroup.onItemDrag(v, 1);
                        } else if (!liveViewItem.pendingDrag) {
                            ((RealPlayFragment) liveViewItem.fragment).liveViewGroup.onItemDrag(v, 1);
                        }
                        // Shift the layout by this event's delta, then store the raw position so
                        // the next delta is measured from here.
                        layout.layout(layout.getLeft() + moveX, layout.getTop() + moveY, layout.getRight() + moveX,
                                layout.getBottom() + moveY);
                        liveViewItem.downX = (int) event.getRawX();
                        liveViewItem.downY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release re-arms pendingDrag, ends any drag with this view, and snaps the
                        // layout back to its bounds at the down.
                        liveViewItem.pendingDrag = true;
                        if (liveViewItem.dragging) {
                            liveViewItem.dragging = false;
                            ((RealPlayFragment) liveViewItem.fragment).liveViewGroup.onItemDrag(v, 0);
                        }

                        layout.layout(liveViewItem.downLeft, liveViewItem.downTop, liveViewItem.downRight, liveViewItem.downBottom);
                        break;
                    // Cancel does the same but reports the end with a null view, leaving
                    // pendingDrag for the next down to reset.
                    case MotionEvent.ACTION_CANCEL:
                        if (liveViewItem.dragging) {
                            liveViewItem.dragging = false;
                            ((RealPlayFragment) liveViewItem.fragment).liveViewGroup.onItemDrag(null, 0);
                        }
                        layout.layout(liveViewItem.downLeft, liveViewItem.downTop, liveViewItem.downRight, liveViewItem.downBottom);
                        break;
                }
            }
        } else if (liveViewItem.contextType == 2) {
            switch (event.getAction()) {
                // An unzoomed playback item has no drag or tap window; any down posts
                // resetZoomTask on the fragment's handler.
                case MotionEvent.ACTION_DOWN:
                    ((PlaybackFragment) liveViewItem.fragment).messageHandler.post(liveViewItem.resetZoomTask);
                    break;
            }
        }
        // Returning false leaves the event unconsumed, so the view's own onTouchEvent also
        // receives it.
        return false;
    }
}
