/*
 * Plays one recorded video through the static PlayerCtrl on a GL surface view, with on-screen
 * controls for pause, speed change and picture capture. onCreateView builds the player, finds the
 * views, installs listeners and creates a PlaybackHandler. onStart then calls startPlayback, which
 * reads the path from the fragment arguments and schedules PlaybackProgressTask once a second. The
 * pause and speed methods keep isPaused, the play button background and the title text in step
 * with the player's reported speed, and reset hideCountdown to 0. The back key goes through
 * closeAndReturn, which destroys the player, cancels the timer and handler work, and swaps in the
 * gallery fragment.
 */
package com.zalrinor.mediacenter;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;
import com.melritro.msight.R;
import com.zalrinor.component.MyGLSurfaceView;
import com.zalrinor.userguide.WelcomeActivity;
import com.zalrinor.widget.AppUtils;

import java.util.Timer;

import org.talroro.control.PlayerCtrl;

@SuppressLint("HandlerLeak")
public class VideoPlayerFragment extends Fragment
{
	private View rootView;

	private RelativeLayout videoContainer;
	private MyGLSurfaceView glSurfaceView;
	private LinearLayout infoLayout;
	TextView titleView;
	TextView currentTimeView;
	private TextView durationView;
	RelativeLayout controlsLayout;
	SeekBar seekBar;
	private LinearLayout forwardLayout;
	private LinearLayout slowLayout;
	private LinearLayout fastLayout;
	private LinearLayout pickLayout;
	private LinearLayout playButtonLayout;

	private ImageButton pickButton;

	/**
	 * Static so that PlaybackHandler can read it as VideoPlayerFragment.player. It is set in
	 * onCreateView and nulled by closeAndReturn and onDestroyView, which is why most methods here
	 * test it for null first.
	 */
	public static PlayerCtrl player;
	private String videoPath;
	private String fileName;
	/**
	 * True from a successful startPlayback until stopPlayback; togglePlayPause leaves the player
	 * alone while it is false.
	 */
	boolean isLoaded;
	/**
	 * True while the player is paused; pickPicture, slowDown and fastForward skip the player
	 * during that time.
	 */
	boolean isPaused;
	private Timer progressTimer;
	Handler handler;
	int hideCountdown = -1; // hide controls countdown
	private RelativeLayout.LayoutParams portraitParams;
	public int playlistIndex;
	private final int modeOne = 1;
	private final int modeTwo = 2;
	private boolean debugMode = WelcomeActivity.debugMode;
	private final String TAG = "VideoPlayerActivity";
	private boolean pictureTaken = false;
	private PowerManager.WakeLock wakeLock = null;

	public VideoPlayerFragment()
	{
		super();
	}

	/**
	 * Splits seconds into hours, minutes and seconds, each passed to AppUtils.formatTwoDigits.
	 * Example: 3725 gives hours 1, minutes 2 and seconds 5.
	 */
	final String formatTime(int timeInSeconds)
	{
		int hours = timeInSeconds / 3600;
		int remainder = timeInSeconds % 3600;
		int minutes = remainder / 60;
		int seconds = remainder % 60;

		return (AppUtils.formatTwoDigits(hours) + ":" + AppUtils.formatTwoDigits(minutes) + ":" + AppUtils
				.formatTwoDigits(seconds));
	}

	@SuppressWarnings("deprecation")
	private void acquireWakeLock()
	{
		PowerManager powerManager = (PowerManager) MainFrameActivity.instance.getSystemService(Context.POWER_SERVICE);
		releaseWakeLock();
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
		wakeLock.acquire();
	}

	private void releaseWakeLock()
	{
		if (wakeLock != null)
		{
			wakeLock.release();
			wakeLock = null;
		}
	}

	final void startPlayback()
	{
		// Arguments carry the path under "video_path_to_open" and the gallery position under
		// "index". Without arguments, the previous videoPath is kept.
		Bundle data = getArguments();
		if (data != null)
		{
			videoPath = data.getString("video_path_to_open");
			// split treats the resource text plus "/" as a regular expression. For a path ending
			// in "<record dir>/clip.avi", the last piece is "clip.avi".
			String[] pathArray = videoPath.split(MainFrameActivity.instance.getText(R.string.db_record_path) + "/");
			fileName = pathArray[pathArray.length - 1];
			playlistIndex = data.getInt("index");
		}

		// Play needs both a path and a player. The duration label is read from the player only
		// after Play has opened the file.
		if (!videoPath.isEmpty() && player != null)
		{
			player.Play(videoPath);
			isLoaded = true;
			isPaused = false;
			hideCountdown = 0;

			durationView.setText(formatTime(player.GetVideoDuration()));
			titleView.setText(fileName + " " + MainFrameActivity.instance.getString(R.string.PlayNormalSpeed));
			infoLayout.setVisibility(View.VISIBLE);
		}

		// Ticks are once per second starting at once; a restart replaces the previous timer.
		if (progressTimer != null)
			progressTimer.cancel();
		progressTimer = new Timer();
		progressTimer.schedule(new PlaybackProgressTask(this), 0, 1000);
	}

	private void findViews()
	{
		videoContainer = (RelativeLayout) rootView.findViewById(R.id.video_view_container);

		glSurfaceView = (MyGLSurfaceView) rootView.findViewById(R.id.video_surface);
		glSurfaceView.renderer.setMode(2);
		infoLayout = (LinearLayout) rootView.findViewById(R.id.video_info);
		titleView = (TextView) rootView.findViewById(R.id.filename);
		titleView.setText("");
		currentTimeView = (TextView) rootView.findViewById(R.id.current);
		currentTimeView.setText("00:00:00");
		durationView = (TextView) rootView.findViewById(R.id.duration);
		durationView.setText("00:00:00");

		controlsLayout = (RelativeLayout) rootView.findViewById(R.id.video_controls);
		seekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
		forwardLayout = (LinearLayout) rootView.findViewById(R.id.play_pause);
		playButtonLayout = (LinearLayout) rootView.findViewById(R.id.play);
		slowLayout = (LinearLayout) rootView.findViewById(R.id.setup);
		fastLayout = (LinearLayout) rootView.findViewById(R.id.nextpreviouspictruebtn);
		pickLayout = (LinearLayout) rootView.findViewById(R.id.changePlayerWindows);
		pickButton = (ImageButton) rootView.findViewById(R.id.pick_picture);
		// When created in landscape, the layout's own params are saved as portraitParams so that a
		// later switch to portrait can restore them. The container then fills its parent.
		if (MainFrameActivity.instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			portraitParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
			videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
		}
	}

	private void setListeners()
	{
		rootView.setOnTouchListener(new PlayerTouchToggleListener(this));

		seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));

		forwardLayout.setOnClickListener(new VideoPlayPauseClickListener(this));

		playButtonLayout.setOnClickListener(new VideoForwardClickListener(this));

		slowLayout.setOnClickListener(new VideoReplayClickListener(this));

		fastLayout.setOnClickListener(new VideoFullscreenClickListener(this));

		pickLayout.setOnClickListener(new VideoAspectClickListener(this));

		pickButton.setOnClickListener(new VideoPlayerBackClickListener(this));
	}

	final void pickPicture()
	{
		// A picture is taken only from a running, unpaused player, but hideCountdown is reset even
		// when nothing was captured.
		if (!isPaused && player != null)
		{
			player.PickPicture();
			pictureTaken = true;
		}
		hideCountdown = 0;
	}

	final void togglePlayPause()
	{
		// Three outcomes. Paused resumes. Normal speed (0) pauses and shows the pick button. Any
		// other speed returns to normal without pausing. Example: at double speed, the first press
		// goes back to normal and a second press pauses.
		if (isLoaded)
		{
			if (isPaused && player != null)
			{
				pickButton.setVisibility(View.INVISIBLE);
				player.Resume();
				playButtonLayout.setBackgroundResource(R.drawable.bg_pause);
				titleView.setText(fileName + " " + MainFrameActivity.instance.getString(R.string.PlayNormalSpeed));
				isPaused = !isPaused;
			}
			else if (player != null)
			{
				if (player.GetPlaySpeed() == 0)
				{
					pickButton.setVisibility(View.VISIBLE);
					player.Pause();
					playButtonLayout.setBackgroundResource(R.drawable.bg_play);
					titleView.setText(fileName + " " + MainFrameActivity.instance.getString(R.string.PlayPause));
					isPaused = !isPaused;
				}
				else
				{
					pickButton.setVisibility(View.INVISIBLE);
					player.PlayNormalSpeed();
					playButtonLayout.setBackgroundResource(R.drawable.bg_pause);
					titleView.setText(fileName + " " + MainFrameActivity.instance.getString(R.string.PlayNormalSpeed));
					AppUtils.showToast(MainFrameActivity.instance.getString(R.string.PlayNormalSpeed));
				}
			}
		}
		hideCountdown = 0;
	}

	final void slowDown()
	{
		// Slow changes the player's speed step, and the step is read back to pick the label: 0 is
		// normal, a negative step is slow by 2^-step, and a positive step is fast by 2^step.
		// Example: step -2 shows the PlaySlow text followed by 4.0, because Math.pow returns a
		// double.
		if (player != null && !isPaused)
		{
			player.Slow();
			if (player.GetPlaySpeed() == 0)
			{
				playButtonLayout.setBackgroundResource(R.drawable.bg_pause);
				titleView.setText(fileName + " " + MainFrameActivity.instance.getString(R.string.PlayNormalSpeed));
				AppUtils.showToast(MainFrameActivity.instance.getString(R.string.PlayNormalSpeed));
			}
			else if (player.GetPlaySpeed() < 0)
			{
				playButtonLayout.setBackgroundResource(R.drawable.bg_play);
				titleView.setText(fileName + " " + MainFrameActivity.instance.getString(R.string.PlaySlow)
						+ Math.pow(2, -player.GetPlaySpeed()));
				AppUtils.showToast(MainFrameActivity.instance.getString(R.string.PlaySlow) + Math.pow(2, -player.GetPlaySpeed()));
			}
			else if (player.GetPlaySpeed() > 0)
			{
				playButtonLayout.setBackgroundResource(R.drawable.bg_play);
				titleView.setText(fileName + " " + MainFrameActivity.instance.getString(R.string.PlayFast)
						+ Math.pow(2, player.GetPlaySpeed()));
				AppUtils.showToast(MainFrameActivity.instance.getString(R.string.PlayFast) + Math.pow(2, player.GetPlaySpeed()));
			}
		}
		hideCountdown = 0;
	}

	final void fastForward()
	{
		if (player != null && !isPaused)
		{
			// Labels the step the same way slowDown does, with Fast making the change. Example:
			// step 1 shows the PlayFast text plus 2.0. When paused, the player is untouched but
			// hideCountdown is still reset.
			player.Fast();
			if (player.GetPlaySpeed() == 0)
			{
				playButtonLayout.setBackgroundResource(R.drawable.bg_pause);
				titleView.setText(fileName + " " + MainFrameActivity.instance.getString(R.string.PlayNormalSpeed));
				AppUtils.showToast(MainFrameActivity.instance.getString(R.string.PlayNormalSpeed));
			}
			else if (player.GetPlaySpeed() > 0)
			{
				playButtonLayout.setBackgroundResource(R.drawable.bg_play);
				titleView.setText(fileName + " " + MainFrameActivity.instance.getString(R.string.PlayFast)
						+ Math.pow(2, player.GetPlaySpeed()));
				AppUtils.showToast(MainFrameActivity.instance.getString(R.string.PlayFast) + Math.pow(2, player.GetPlaySpeed()));
			}
			else if (player.GetPlaySpeed() < 0)
			{
				playButtonLayout.setBackgroundResource(R.drawable.bg_play);
				titleView.setText(fileName + " " + MainFrameActivity.instance.getString(R.string.PlaySlow)
						+ Math.pow(2, -player.GetPlaySpeed()));
				AppUtils.showToast(MainFrameActivity.instance.getString(R.string.PlaySlow) + Math.pow(2, -player.GetPlaySpeed()));
			}
		}
		hideCountdown = 0;
	}

	final void stopPlayback()
	{
		// After this, isLoaded is false, so togglePlayPause is ignored until startPlayback plays a
		// file again.
		if (player != null)
			player.Stop();
		playButtonLayout.setBackgroundResource(R.drawable.bg_play);
		titleView.setText("");
		currentTimeView.setText("00:00:00");
		durationView.setText("00:00:00");
		isLoaded = false;
		isPaused = false;
	}

	public void closeAndReturn()
	{
		// The player is destroyed and nulled before the timer and handler are cleared, and
		// videoPath is emptied.
		if (player != null) player.DestroyPlayer();
		videoPath = "";
		player = null;
		if (progressTimer != null)
		{
			progressTimer.cancel();
		}
		if (handler != null)
		{
			// Drops queued progress and hide messages so none of them touches the views after this
			// fragment is replaced.
			handler.removeCallbacksAndMessages(null);
		}
		progressTimer = null;
		handler = null;
		hideCountdown = -1;
		// Sets sliding mode two and shows the bottom bar, the reverse of what onCreate set.
		MainFrameActivity.instance.setSlidingTouchMode(modeTwo);
		MainFrameActivity.instance.setBottomBarVisible(true);
		// replace fragment
		GalleryImageFragment nextImgFramgnet = new GalleryImageFragment();
		Bundle data = new Bundle();
		data.putInt("index", playlistIndex);
		nextImgFramgnet.setArguments(data);
		MainFrameActivity.instance.switchFragment(nextImgFramgnet);
		MainFrameActivity.instance.showPage(Page.MEDIA_CENTER);
	}

	public boolean handleKey(int keyCode, KeyEvent event)
	{
		// Returns true for every key code, so this fragment consumes all keys passed to it.
		switch (keyCode)
		{

			case KeyEvent.KEYCODE_BACK:
				// Only the first event of a held back key closes the player; repeats are consumed
				// with no effect.
				if (event.getRepeatCount() == 0)
				{
					this.stopPlayback();
					closeAndReturn();
				}
				return true;

			default:
				break;
		}
		return true;
	}

	public void refreshSurface()
	{
		glSurfaceView.requestRender();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// The activity's stored language follows the new locale whenever they differ.
		if (!newConfig.locale.getLanguage().equals(MainFrameActivity.instance.language))
		{
			if (debugMode) Log.e("VideoPlayerActivity", MainFrameActivity.instance.language + "-->" + newConfig.locale.getLanguage());
			MainFrameActivity.instance.language = newConfig.locale.getLanguage();
		}

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// Saves the current container params before going full-screen, so the portrait branch
			// can put them back.
			portraitParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
			RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			videoContainer.setLayoutParams(fullParams);
			controlsLayout.setVisibility(View.VISIBLE);
			hideCountdown = 0;
			MainFrameActivity.instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			MainFrameActivity.instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			MainFrameActivity.instance.setSlidingTouchMode(modeOne);
			MainFrameActivity.instance.setBottomBarVisible(false);
			// Restores the params saved on the last switch to landscape, or at creation in
			// landscape. Both branches show the controls and reset hideCountdown to 0.
			videoContainer.setLayoutParams(portraitParams);
			controlsLayout.setVisibility(View.VISIBLE);
			hideCountdown = 0;
			MainFrameActivity.instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			MainFrameActivity.instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Sliding mode one, a hidden bottom bar and sensor orientation stay in force until
		// closeAndReturn or a portrait change sets them again.
		MainFrameActivity.instance.setSlidingTouchMode(modeOne);
		MainFrameActivity.instance.setBottomBarVisible(false);
		MainFrameActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_video_player, null);
		videoPath = null;
		// The player is created here, before onStart calls startPlayback, and each new view
		// replaces the static instance.
		player = new PlayerCtrl(this);

		findViews();
		setListeners();

		// The handler is created after findViews because its messages write to the views found
		// there.
		handler = new PlaybackHandler(this);
		return rootView;
	}

	@Override
	public void onResume()
	{
		// Paired with the release in onStop, so the screen is held on only while the fragment is
		// resumed.
		acquireWakeLock();
		super.onResume();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Runs on every start, so coming back to the fragment calls Play again and replaces the
		// progress timer.
		startPlayback();
		Log.i("", "findViews++++++++="+VideoPlayerFragment.player.getWbH(VideoPlayerFragment.player.m_Player));
	}

	@Override
	public void onStop()
	{
		releaseWakeLock();
		super.onStop();
	}

	@Override
	public void onDestroyView()
	{
		// Stops the timer and clears queued messages before the player is destroyed, so no later
		// tick reaches a null player.
		if (progressTimer != null)
		{
			progressTimer.cancel();
			progressTimer = null;
		}
		if (handler != null)
		{
			handler.removeCallbacksAndMessages(null);
		}
		if (player != null)
		{
			player.DestroyPlayer();
			player = null;
		}
		super.onDestroyView();
	}

}
