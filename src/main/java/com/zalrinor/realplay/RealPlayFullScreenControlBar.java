/*
 * Full-screen overlay bar for live view. It looks up four groups of buttons among its own
 * children, forwards their clicks to the RealPlayFragment the activity currently shows, and uses
 * touches on the bar to set that fragment's pendingIndex. initViews must run once the children
 * exist, and until then every button field is null. Several buttons in the enlarge group get no
 * listener here, and PtzCtrl later assigns its own listeners to six of them.
 */
package com.zalrinor.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.component.ViewMode;
import com.zalrinor.userguide.WelcomeActivity;

public class RealPlayFullScreenControlBar extends FrameLayout implements
		View.OnClickListener
{
	/**
	 * Copied from WelcomeActivity.debugMode once, when the bar is constructed.
	 */
	private boolean debugEnabled = WelcomeActivity.debugMode;
	private String logTag = "RPFullScrCtlBar";
	private MainFrameActivity activity;
	public boolean barVisible = false;

	public LinearLayout mainBar;
	public ImageButton playButton;
	public ImageButton captureButton;
	public ImageButton btnRecord;
	public ImageButton btnSound;
	public ImageButton btnStreamType;
	public ImageButton btnEnlarge;
	public ImageButton btnTalk;
	public ImageButton ptzToggleButton;
	public ImageButton snapshotButton;
	public ImageButton btnPtz;

	public LinearLayout enlargeBar;
	public ImageButton stopButton;
	public ImageButton prevPageButton;
	public ImageButton nextPageButton;
	public ImageButton pauseButton;
	public ImageButton replayButton;
	public ImageButton seekButton;
	public ImageButton speedDownButton;
	public ImageButton speedUpButton;
	public ImageButton muteButton;

	public LinearLayout streamTypeBar;
	public Button btnStreamMain;
	public Button btnStreamSub;
	public ImageButton lockButton;

	public LinearLayout ptzBar;
	public Button btnViewMode1;
	public Button btnViewMode4;
	public Button btnViewMode9;
	public Button btnViewMode16;
	public ImageButton presetDeleteButton;

	RelativeLayout.LayoutParams layoutParams;

	/**
	 * Each constructor casts the context to MainFrameActivity, so creating the bar from any other
	 * context throws ClassCastException.
	 */
	public RealPlayFullScreenControlBar(Context context,
			AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.activity = ((MainFrameActivity) context);
	}

	public RealPlayFullScreenControlBar(Context context,
			AttributeSet attrs)
	{
		super(context, attrs);
		this.activity = ((MainFrameActivity) context);
	}

	public RealPlayFullScreenControlBar(Context context)
	{
		super(context);
		this.activity = ((MainFrameActivity) context);
	}

	// ==================== UI Initialization ====================

	private void bindViews()
	{
		// findViewById searches only this bar's subtree. An id missing from it leaves the field
		// null, and setListeners then throws. Field names do not always match their ids:
		// btnStreamType is btn_zoomin, btnEnlarge is btn_zoomout, btnTalk is btn_fullscrn, btnPtz
		// is btn_talk and lockButton is btn_enlarge. onClick dispatches by id, so go by the id.
		mainBar = (LinearLayout) findViewById(R.id.layout_real_play_dialog_two);
		playButton = (ImageButton) findViewById(R.id.btn_play);
		captureButton = (ImageButton) findViewById(R.id.btn_capture);
		btnRecord = (ImageButton) findViewById(R.id.btn_record);
		btnSound = (ImageButton) findViewById(R.id.btn_audio);
		btnStreamType = (ImageButton) findViewById(R.id.btn_zoomin);
		btnEnlarge = (ImageButton) findViewById(R.id.btn_zoomout);
		btnTalk = (ImageButton) findViewById(R.id.btn_fullscrn);
		ptzToggleButton = (ImageButton) findViewById(R.id.btn_ptz);
		snapshotButton = (ImageButton) findViewById(R.id.btn_snap_shot);
		btnPtz = (ImageButton) findViewById(R.id.btn_talk);

		enlargeBar = (LinearLayout) findViewById(R.id.layout_real_play_dialog_whole);
		stopButton = (ImageButton) findViewById(R.id.btn_stop);
		prevPageButton = (ImageButton) findViewById(R.id.btn_last);
		nextPageButton = (ImageButton) findViewById(R.id.btn_next);
		pauseButton = (ImageButton) findViewById(R.id.btn_pause);
		replayButton = (ImageButton) findViewById(R.id.btn_replay);
		seekButton = (ImageButton) findViewById(R.id.btn_seek);
		speedDownButton = (ImageButton) findViewById(R.id.btn_slower);
		speedUpButton = (ImageButton) findViewById(R.id.btn_faster);
		muteButton = (ImageButton) findViewById(R.id.btn_mute);

		streamTypeBar = (LinearLayout) findViewById(R.id.layout_stream_type);
		btnStreamMain = (Button) findViewById(R.id.btn_Camera_Main);
		btnStreamSub = (Button) findViewById(R.id.btn_Camera_Sub);
		lockButton = (ImageButton) findViewById(R.id.btn_enlarge);

		ptzBar = (LinearLayout) findViewById(R.id.lay_out_full_screen_set);
		btnViewMode1 = (Button) findViewById(R.id.btn_full_set_a);
		btnViewMode4 = (Button) findViewById(R.id.btn_full_set_b);
		btnViewMode9 = (Button) findViewById(R.id.btn_full_set_c);
		btnViewMode16 = (Button) findViewById(R.id.btn_full_set_d);
		presetDeleteButton = (ImageButton) findViewById(R.id.btn_shezhi);
	}

	/**
	 * Registers this bar as the listener for every bound button except prevPageButton,
	 * nextPageButton and the six from pauseButton to muteButton.
	 */
	private void setListeners()
	{
		playButton.setOnClickListener(this);
		captureButton.setOnClickListener(this);
		btnRecord.setOnClickListener(this);
		btnSound.setOnClickListener(this);
		btnStreamType.setOnClickListener(this);
		btnEnlarge.setOnClickListener(this);
		btnTalk.setOnClickListener(this);
		ptzToggleButton.setOnClickListener(this);
		snapshotButton.setOnClickListener(this);
		btnPtz.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		btnStreamMain.setOnClickListener(this);
		btnStreamSub.setOnClickListener(this);
		lockButton.setOnClickListener(this);
		btnViewMode1.setOnClickListener(this);
		btnViewMode4.setOnClickListener(this);
		btnViewMode9.setOnClickListener(this);
		btnViewMode16.setOnClickListener(this);
		presetDeleteButton.setOnClickListener(this);
	}

	/**
	 * bindViews must come first because setListeners dereferences every field it binds.
	 */
	public void initViews()
	{
		bindViews();
		setListeners();
	}

	// ==================== Event Handlers ====================

	@Override
	public void onClick(View view)
	{
		// Each action goes to activity.getCurrentFragment() cast to RealPlayFragment, so a click
		// while another fragment is current throws ClassCastException. After its action, every
		// case except btn_ptz resets pendingIndex to 0, but only when ptzToggleButton is not
		// selected.
		switch (view.getId())
		{
			case R.id.btn_Camera_Main:
				((RealPlayFragment) activity.getCurrentFragment()).switchToMainStream();
				if (!ptzToggleButton.isSelected())
					((RealPlayFragment) activity.getCurrentFragment()).pendingIndex = 0;
				break;
			case R.id.btn_Camera_Sub:
				((RealPlayFragment) activity.getCurrentFragment()).switchToSubStream();
				if (!ptzToggleButton.isSelected())
					((RealPlayFragment) activity.getCurrentFragment()).pendingIndex = 0;
				break;
			// Both btn_zoomin (btnStreamType) and btn_enlarge (lockButton) toggle the stream-type
			// panel.
			case R.id.btn_zoomin:
			case R.id.btn_enlarge:
				((RealPlayFragment) activity.getCurrentFragment()).toggleStreamTypePanel();
				if (!ptzToggleButton.isSelected())
					((RealPlayFragment) activity.getCurrentFragment()).pendingIndex = 0;
				break;
			case R.id.btn_full_set_a:
				((RealPlayFragment) activity.getCurrentFragment()).setViewMode(ViewMode.VIEW_MODE_1);
				if (!ptzToggleButton.isSelected())
					((RealPlayFragment) activity.getCurrentFragment()).pendingIndex = 0;
				break;
			case R.id.btn_full_set_b:
				((RealPlayFragment) activity.getCurrentFragment()).setViewMode(ViewMode.VIEW_MODE_4);
				if (!ptzToggleButton.isSelected())
					((RealPlayFragment) activity.getCurrentFragment()).pendingIndex = 0;
				break;
			case R.id.btn_full_set_c:
				((RealPlayFragment) activity.getCurrentFragment()).setViewMode(ViewMode.VIEW_MODE_9);
				if (!ptzToggleButton.isSelected())
					((RealPlayFragment) activity.getCurrentFragment()).pendingIndex = 0;
				break;
			case R.id.btn_full_set_d:
				((RealPlayFragment) activity.getCurrentFragment()).setViewMode(ViewMode.VIEW_MODE_16);
				if (!ptzToggleButton.isSelected())
					((RealPlayFragment) activity.getCurrentFragment()).pendingIndex = 0;
				break;
			// btn_shezhi (presetDeleteButton) shares the play/stop toggle with btn_play.
			case R.id.btn_shezhi:
			case R.id.btn_play:
				((RealPlayFragment) activity.getCurrentFragment()).togglePlayStop();
				if (!ptzToggleButton.isSelected())
					((RealPlayFragment) activity.getCurrentFragment()).pendingIndex = 0;
				break;
			// btn_stop shares the sound toggle with btn_audio.
			case R.id.btn_stop:
			case R.id.btn_audio:
				((RealPlayFragment) activity.getCurrentFragment()).toggleSound();
				if (!ptzToggleButton.isSelected())
					((RealPlayFragment) activity.getCurrentFragment()).pendingIndex = 0;
				break;
			case R.id.btn_capture:
				((RealPlayFragment) activity.getCurrentFragment()).snapshot();
				if (!ptzToggleButton.isSelected())
					((RealPlayFragment) activity.getCurrentFragment()).pendingIndex = 0;
				break;
			case R.id.btn_record:
				((RealPlayFragment) activity.getCurrentFragment()).toggleRecord();
				if (!ptzToggleButton.isSelected())
					((RealPlayFragment) activity.getCurrentFragment()).pendingIndex = 0;
				break;
			case R.id.btn_zoomout:
				((RealPlayFragment) activity.getCurrentFragment()).toggleEnlarge();
				if (!ptzToggleButton.isSelected())
					((RealPlayFragment) activity.getCurrentFragment()).pendingIndex = 0;
				break;
			case R.id.btn_fullscrn:
				((RealPlayFragment) activity.getCurrentFragment()).toggleTalk();
				if (!ptzToggleButton.isSelected())
					((RealPlayFragment) activity.getCurrentFragment()).pendingIndex = 0;
				break;
			// This is the only case that leaves pendingIndex untouched.
			case R.id.btn_ptz:
				((RealPlayFragment) activity.getCurrentFragment()).toggleNameOverlay();
				break;
			case R.id.btn_snap_shot:
				((RealPlayFragment) activity.getCurrentFragment()).showFavoritesPopup();
				if (!ptzToggleButton.isSelected())
					((RealPlayFragment) activity.getCurrentFragment()).pendingIndex = 0;
				break;
			case R.id.btn_talk:
				((RealPlayFragment) activity.getCurrentFragment()).togglePtzPanel();
				if (!ptzToggleButton.isSelected())
					((RealPlayFragment) activity.getCurrentFragment()).pendingIndex = 0;
				break;
			default:
				break;
		}
	}

	/**
	 * Handles touches that land on the bar itself rather than on a clickable child. A touch-down
	 * sets pendingIndex to -1. Lift or cancel puts it back to 0 unless ptzToggleButton is
	 * selected, in which case it stays -1. Returning true claims every gesture, so the rest of
	 * that gesture's events come here and not to views behind the bar.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				((RealPlayFragment) activity.getCurrentFragment()).pendingIndex = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (!ptzToggleButton.isSelected())
					((RealPlayFragment) activity.getCurrentFragment()).pendingIndex = 0;
				break;
			default:
				break;
		}
		return true;
	}
}
