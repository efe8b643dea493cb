/*
 * Full-screen playback toolbar that passes clicks on its buttons to the current PlaybackFragment,
 * which it takes from the hosting MainFrameActivity when it is built. Call initViews only after
 * the layout's children exist: findViews looks them up by id, and bindListeners makes this view
 * their click listener. Clicks are ignored until setClickable(true). Most buttons, and any touch
 * on the bar itself, write the fragment's lockState: -1 while a finger is down on the bar, and 0
 * after an action unless the zoom button is selected. The zoom button calls toggleLock instead,
 * and the stop button calls closePlayback, and neither of them writes lockState.
 */
package com.zalrinor.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.userguide.WelcomeActivity;
import com.jaltalin.playback.PlaybackFragment;

public class PlayBackFullScreenToolBar extends LinearLayout implements View.OnClickListener {
    /**
     * Copied from the static WelcomeActivity.debugMode when the view is created, so a later change
     * to debugMode does not affect this instance.
     */
    private boolean debugEnabled = WelcomeActivity.debugMode;
    private String logTag = "PBFullScrToolBar";
    /**
     * Gates onClick and starts false, so no button acts until setClickable(true) is called.
     */
    private boolean clickEnabled = false;
    private PlaybackFragment controller = null;
    private MainFrameActivity activity;

    public ImageButton slowButton;
    public ImageButton playButton;
    public ImageButton fastButton;
    public ImageButton soundButton;
    public ImageButton captureButton;
    public ImageButton zoomButton;
    public ImageButton jumpButton;
    public ImageButton stopButton;
    public PlayBackTimeBar timeBar;
    public boolean toolbarShown = false;
    RelativeLayout.LayoutParams layoutParams;

    public PlayBackFullScreenToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a MainFrameActivity whose current fragment is a PlaybackFragment;
        // otherwise this cast or the next one throws ClassCastException.
        activity = (MainFrameActivity) context;
        controller = (PlaybackFragment) activity.getCurrentFragment();
    }


    public PlayBackFullScreenToolBar(Context context) {
        super(context);
        activity = (MainFrameActivity) context;
        controller = (PlaybackFragment) activity.getCurrentFragment();
    }

    /**
     * Order matters: bindListeners dereferences the fields that findViews fills, so an id missing
     * from the layout gives a NullPointerException there.
     */
    public void initViews() {
        findViews();
        bindListeners();
    }

    public void findViews() {
        slowButton = (ImageButton) findViewById(R.id.slow_button);
        playButton = (ImageButton) findViewById(R.id.play_button);
        fastButton = (ImageButton) findViewById(R.id.fast_button);
        timeBar = (PlayBackTimeBar) findViewById(R.id.timebar_view);
        captureButton = (ImageButton) findViewById(R.id.fs_capture_button);
        jumpButton = (ImageButton) findViewById(R.id.jump_button);
        soundButton = (ImageButton) findViewById(R.id.fs_sound_button);
        zoomButton = (ImageButton) findViewById(R.id.fs_zoom_button);
        stopButton = (ImageButton) findViewById(R.id.stop_button);
    }

    public void bindListeners() {
        slowButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        fastButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        jumpButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
    }

    /**
     * Does not call super, so only the click gate changes; View's own clickable flag is left as it
     * was.
     */
    @Override
    public void setClickable(boolean b) {
        clickEnabled = b;
    }

    @Override
    public void onClick(View v) {
        if (!clickEnabled) {
            return;
        }
        switch (v.getId()) {
            case R.id.slow_button: {
                if (debugEnabled) {
                    Log.e(logTag, "FullScreen slow button clicked");
                }
                // The slow button passes 1 to changeSpeed and the fast button passes 0.
                controller.changeSpeed(1);
                // The zoom button's selected state decides whether lockState goes back to 0 after
                // an action; while it is selected, lockState keeps its value.
                if (!zoomButton.isSelected()) {
                    controller.lockState = 0;
                }
                break;
            }
            case R.id.play_button: {
                if (debugEnabled) {
                    Log.e(logTag, "FullScreen play button clicked");
                }

                controller.togglePlayPause();

                if (!zoomButton.isSelected()) {
                    controller.lockState = 0;
                }
                break;
            }
            case R.id.fast_button: {
                if (debugEnabled) {
                    Log.e(logTag, "FullScreen fast button clicked");
                }

                controller.changeSpeed(0);

                if (!zoomButton.isSelected()) {
                    controller.lockState = 0;
                }
                break;
            }
            case R.id.fs_capture_button: {
                if (debugEnabled) {
                    Log.e(logTag, "FullScreen capture button clicked");
                }

                controller.takeSnapshot();

                if (!zoomButton.isSelected()) {
                    controller.lockState = 0;
                }
                break;
            }
            case R.id.jump_button: {
                controller.updateRecordState();
                if (!zoomButton.isSelected()) {
                    controller.lockState = 0;
                }
                break;
            }
            case R.id.fs_sound_button: {
                if (debugEnabled) {
                    Log.e(logTag, "FullScreen sound button clicked");
                }
                controller.toggleSound();
                if (!zoomButton.isSelected()) {
                    controller.lockState = 0;
                }
                break;
            }
            case R.id.fs_zoom_button: {
                if (debugEnabled) {
                    Log.e(logTag, "FullScreen zoom button clicked");
                }
                // Only toggles the lock; every other branch reads this button's selected state.
                controller.toggleLock();
                break;
            }
            case R.id.stop_button: {
                if (debugEnabled) {
                    Log.e(logTag, "FullScreen stop button clicked");
                }
                controller.closePlayback();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returning true consumes the whole gesture, so the bar also gets the matching UP or CANCEL
     * event that restores lockState after the -1 set on DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                controller.lockState = -1;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!zoomButton.isSelected()) {
                    controller.lockState = 0;
                }
                break;
            }
            default: {
                break;
            }
        }
        return true;
    }
}
