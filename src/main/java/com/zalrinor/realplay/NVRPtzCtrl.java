/*
 * Builds the PTZ and preset control panel for a RealPlayFragment and connects its buttons and
 * wheels to listener objects, each of which receives this controller. The constructor needs a
 * fixed order: the views are found first, then PtzOperations is created (which starts its worker
 * thread), and only then are the listeners attached, so that ptzOperations is already set when any
 * listener can fire. Buttons come partly from the fragment's root view and partly from the static
 * RealPlayFragment.controlBar. Two wheels hold the tens and units digits of presetNumber, and
 * their text size follows the screen size.
 */
package com.zalrinor.realplay;

import com.melritro.msight.R;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melritro.msight.MainFrameActivity;
import com.zalrinor.channelmanager.timewidget.NumericWheelAdapter;
import com.zalrinor.channelmanager.timewidget.DateWheelPicker;
import com.zalrinor.channelmanager.timewidget.WheelView;
import com.zalrinor.channelmanager.timewidget.ScreenInfo;
import com.zalrinor.userguide.WelcomeActivity;

import java.util.Timer;

public class NVRPtzCtrl {

	RealPlayFragment host;
	MainFrameActivity activity;

	/**
	 * The value is copied once when the object is created, so later changes to
	 * WelcomeActivity.debugMode do not affect this instance.
	 */
	boolean debugEnabled = WelcomeActivity.debugMode;
	private final String TAG = "NVRPtzCtrl";


	private View presetPanelView;

    private RelativeLayout presetRootLayout;
    private LinearLayout zoomBar;
    private LinearLayout focusBar;
    private LinearLayout irisBar;
    private LinearLayout speedBar;


	private ImageButton presetMenuButton;
	private ImageButton panUpButton;
	private ImageButton panDownButton;
	private ImageButton panLeftButton;
	private ImageButton panRightButton;
	private ImageButton presetSaveButton;
	private ImageButton presetUpButton;
	private ImageButton presetDownButton;
	private ImageButton presetLeftButton;
	private ImageButton presetRightButton;

	private ImageButton focusNearButton;
	private ImageButton focusFarButton;
	private ImageButton irisOpenButton;
	private ImageButton irisCloseButton;
	private ImageButton zoomInButton;
	private ImageButton zoomOutButton;
	private ImageButton zoomTeleButton;
	private ImageButton presetCallButton;
	private ImageButton presetSetButton;
	private ImageButton presetDeleteButton;

	private DateWheelPicker presetWheelHelper;
	WheelView presetWheelTens;
	WheelView presetWheelUnits;

	Timer scanTimer = null;
	Timer moveTimer = null;
	Timer focusTimer = null;
	Timer zoomTimer = null;

	public boolean busy;

	/**
	 * Starts at 1, so the wheels first show tens 0 and units 1.
	 */
	int presetNumber = 1;

	private boolean pending = false;

	private int state = 0;

	/**
	 * Assigned in the constructor before initListeners, so it is never null once a listener is
	 * attached.
	 */
	public NVRPtzCtrl$PtzOperations ptzOperations = null;

	public NVRPtzCtrl (RealPlayFragment host) {
		this.host = host;
		activity = MainFrameActivity.instance;

		busy = false;

		// host.rootView and RealPlayFragment.controlBar must already be set up, because initViews
		// looks up views through both.
		initViews(activity, host.rootView);
		ptzOperations = new NVRPtzCtrl$PtzOperations(this);

		initListeners();
	}

	public void release() {
	}

	private void initViews(MainFrameActivity activity, View rootView) {

		// Inflated with no parent; the zoom, focus, iris and speed bars and the wheel helper come
		// from this detached view, not from rootView.
		presetPanelView = activity.getLayoutInflater().inflate(R.layout.realplay_layout_ptz, null);

		presetRootLayout = rootView.findViewById(R.id.realplay_nvr_ptz);

		zoomBar = presetPanelView.findViewById(R.id.controlbar_preset_zoom);
		focusBar = presetPanelView.findViewById(R.id.controlbar_preset_focus);
		irisBar = presetPanelView.findViewById(R.id.controlbar_preset_iris);
		speedBar = presetPanelView.findViewById(R.id.controlbar_preset_speed);

		panUpButton = rootView.findViewById(R.id.controlbar_preset_up);
		panDownButton = rootView.findViewById(R.id.controlbar_preset_down);
		panLeftButton = rootView.findViewById(R.id.controlbar_preset_left);
		panRightButton = rootView.findViewById(R.id.controlbar_preset_right);
		focusNearButton = rootView.findViewById(R.id.controlbar_preset_focus_near);
		focusFarButton = rootView.findViewById(R.id.controlbar_preset_focus_far);
		irisOpenButton = rootView.findViewById(R.id.controlbar_preset_iris_open);
		irisCloseButton = rootView.findViewById(R.id.controlbar_preset_iris_close);
		zoomTeleButton = rootView.findViewById(R.id.controlbar_preset_zoom_tele);
		presetDeleteButton = rootView.findViewById(R.id.controlbar_preset_delete);
		presetSetButton = rootView.findViewById(R.id.controlbar_preset_set);
		presetWheelTens = rootView.findViewById(R.id.controlbar_preset_tens);
		presetWheelUnits = rootView.findViewById(R.id.controlbar_preset_units);

		// These fields reuse control bar buttons. An Android view holds one click listener and one
		// touch listener, so the listeners set in initListeners replace any listener the control
		// bar had already set on them.
		presetSaveButton = RealPlayFragment.controlBar.pauseButton;
		presetUpButton = RealPlayFragment.controlBar.replayButton;
		presetDownButton = RealPlayFragment.controlBar.seekButton;
		presetLeftButton = RealPlayFragment.controlBar.speedDownButton;
		presetRightButton = RealPlayFragment.controlBar.speedUpButton;
		zoomInButton = RealPlayFragment.controlBar.prevPageButton;
		zoomOutButton = RealPlayFragment.controlBar.nextPageButton;
		presetCallButton = RealPlayFragment.controlBar.muteButton;
	}


	private void initListeners() {
		NvrFocalSubListener nvrFocalSubListener = new NvrFocalSubListener(this);
		FocalSubClickListener focalSubClickListener = new FocalSubClickListener(this);
		FocalSubResetClickListener focalSubResetClickListener = new FocalSubResetClickListener(this);
		FocalAddClickListener focalAddClickListener = new FocalAddClickListener(this);
		FocusSubClickListener focusSubClickListener = new FocusSubClickListener(this);
		FocusAddClickListener focusAddClickListener = new FocusAddClickListener(this);
		ApertureSubClickListener apertureSubClickListener = new ApertureSubClickListener(this);
		ApertureAddClickListener apertureAddClickListener = new ApertureAddClickListener(this);
		PresetCallClickListener presetCallClickListener = new PresetCallClickListener(this);
		PresetSetClickListener presetSetClickListener = new PresetSetClickListener(this);
		PresetDelClickListener presetDelClickListener = new PresetDelClickListener(this);

		FocalAddTouchListener focalAddTouchListener = new FocalAddTouchListener(this);
		FocalSubTouchListener focalSubTouchListener = new FocalSubTouchListener(this);
		FocusAddTouchListener focusAddTouchListener = new FocusAddTouchListener(this);
		FocusSubTouchListener focusSubTouchListener = new FocusSubTouchListener(this);

		// Each listener instance is shared by two buttons, one from rootView and one from the
		// control bar, so both buttons of a pair run the same handler.
		panUpButton.setOnClickListener(nvrFocalSubListener);
		panDownButton.setOnClickListener(focalSubClickListener);
		panRightButton.setOnTouchListener(focalSubTouchListener);
		panLeftButton.setOnTouchListener(focalAddTouchListener);
		focusNearButton.setOnTouchListener(focusSubTouchListener);
		focusFarButton.setOnTouchListener(focusAddTouchListener);
		irisOpenButton.setOnClickListener(apertureSubClickListener);
		irisCloseButton.setOnClickListener(apertureAddClickListener);
		zoomTeleButton.setOnClickListener(presetCallClickListener);
		presetDeleteButton.setOnClickListener(presetDelClickListener);
		presetSetButton.setOnClickListener(presetSetClickListener);
		presetSaveButton.setOnClickListener(nvrFocalSubListener);
		presetUpButton.setOnClickListener(focalSubClickListener);
		presetLeftButton.setOnTouchListener(focalSubTouchListener);
		presetDownButton.setOnTouchListener(focalAddTouchListener);
		presetRightButton.setOnTouchListener(focusSubTouchListener);
		zoomInButton.setOnTouchListener(focusAddTouchListener);
		zoomOutButton.setOnClickListener(apertureSubClickListener);
		presetCallButton.setOnClickListener(apertureAddClickListener);

		// The tens wheel offers 0 to 1 and the units wheel 0 to 9, so the wheels can express
		// preset numbers 0 to 19, and cyclic means each wheel wraps past its end.
		presetWheelTens.setAdapter(new NumericWheelAdapter(0, 1));
		presetWheelTens.setCyclic(true);
		presetWheelTens.setCurrentItem(presetNumber / 10);

		presetWheelUnits.setAdapter(new NumericWheelAdapter(0, 9));
		presetWheelUnits.setCyclic(true);
		presetWheelUnits.setCurrentItem(presetNumber % 10);

		// Separate listeners for each wheel let each handler know which digit changed.
		NvrPresetWheelListener nvrPresetWheelListener = new NvrPresetWheelListener(this);
		NvrPresetWheelListenerAlt nvrPresetWheelListenerAlt = new NvrPresetWheelListenerAlt(this);

		presetWheelTens.addChangingListener(nvrPresetWheelListener);
		presetWheelUnits.addChangingListener(nvrPresetWheelListenerAlt);

		/*
		 * presetwheels' text size is different depending on the resolution.
		 */
		ScreenInfo screenTool = new ScreenInfo(activity);
		presetWheelHelper = new DateWheelPicker(presetPanelView, activity, null);
		// Uses the larger screen side, so the result is the same in portrait and landscape.
		int scrBigSide = screenTool.getHeight();
		if (scrBigSide < screenTool.getWidth())
			scrBigSide = screenTool.getWidth();

		// Integer division runs first, so the remainder is dropped: 720 gives 7 * 6 = 42, 799 also
		// gives 42, and 1920 gives 19 * 6 = 114.
		int textsize = scrBigSide / 100 * 6;
		if (debugEnabled)
			Log.e(TAG, "textsize" + textsize);
		// Caps the size at 48, so the 1920 example above ends up at 48.
		if (textsize > 48) textsize = 48;
		presetWheelTens.textSize = textsize;
		presetWheelUnits.textSize =textsize;
	}

	public int getPresetNumber() {
		return presetNumber;
	}

	/**
	 * Does not move the wheels; call updatePresetWheels(false) afterwards to show the new value.
	 */
	public void setPresetNumber(int presetNumber) {
		this.presetNumber = presetNumber;
	}

	/**
	 * With mt false the wheels are set from presetNumber, so 13 gives tens 1 and units 3; with mt
	 * true nothing changes.
	 */
	public void updatePresetWheels(boolean mt) {
		if (!mt) {
			presetWheelTens.setCurrentItem(presetNumber / 10);
			presetWheelUnits.setCurrentItem(presetNumber % 10);
		}
	}

}
