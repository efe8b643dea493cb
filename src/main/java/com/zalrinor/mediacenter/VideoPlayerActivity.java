/*
 * Plays one recorded video through the shared static PlayerCtrl, drawn on a MyGLSurfaceView, with
 * slow, play/pause, fast, stop and picture controls. onCreate binds views and listeners, creates a
 * PlayerHandler and posts a render request after 100 ms. startPlayback reads the path, starts the
 * player and schedules a ProgressTimerTask every second. Back and stop both end in finish, which
 * tears down the player, timer and handler and returns result 1 with a flag saying whether
 * pickPicture ran.
 */
package com.zalrinor.mediacenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.component.MyGLSurfaceView;
import com.zalrinor.component.ScrollingTextView;
import com.zalrinor.userguide.WelcomeActivity;
import com.zalrinor.widget.AppUtils;

import java.util.Timer;

import org.talroro.control.PlayerCtrl;

public class VideoPlayerActivity extends Activity {
	private boolean debugMode = WelcomeActivity.debugMode;	
	private final String TAG = "VideoPlayerActivity" ;
	private MyGLSurfaceView glSurfaceView ;
	/**
	 * Static and never created in this class; it must be non-null before any playback method or
	 * finish runs, and finish sets it back to null.
	 */
	public static PlayerCtrl player = null;
	
	
	private String videoPath;
	private String videoName;
	
	private LinearLayout infoLayout;
	private ScrollingTextView titleView;
	TextView currentTimeView;
	private TextView durationView;
	
	RelativeLayout controlLayout;
	SeekBar  seekBar;
	private LinearLayout slowButton;
	private LinearLayout playButton;
	private LinearLayout fastButton;
	
	private LinearLayout stopButton;
	private LinearLayout pictureButton;
	
	private Timer positionTimer;
	Handler handler;
	
	boolean playing;
	boolean paused;
	/**
	 * Set to 0 by each control action and orientation change, and to -1 by finish.
	 */
	int state = -1;
	

	/**
	 * Splits a count of seconds into hours, minutes and seconds, each passed through
	 * AppUtils.formatTwoDigits; 3725 gives the fields 1, 2 and 5. Hours are not wrapped at 24.
	 */
	final String formatTime(int time){
        return new StringBuilder().append(AppUtils.formatTwoDigits(time/3600)).append(":")
                .append(AppUtils.formatTwoDigits((time%3600)/60)).append(":")
                .append(AppUtils.formatTwoDigits(time%60)).toString();
	}		
	
	final void startPlayback(){
	    Intent data=this.getIntent(); 
	    if(data != null) {   
	        videoPath = data.getStringExtra("video_path_to_open");
	
	        // The name is the part after the app name and a slash, so .../<app name>/clip.mp4
	        // yields clip.mp4; without that folder in the path, the whole path is kept.
	        String names[] = videoPath.split(getText(R.string.app_name).toString() +"/");
	        videoName = names[names.length-1];
	    }
	
	    // An empty path skips playback, but the progress timer below still starts.
	    if(!videoPath.isEmpty()) {
	        player.Play(videoPath);
	        playing = true;
	        paused = false;
	        state = 0;
	        durationView.setText(formatTime(player.GetVideoDuration()));
	        
	        titleView.setText(videoName + " " +getString(R.string.playing));
	        infoLayout.setVisibility(View.VISIBLE);
	          
		}
		positionTimer = new Timer();
		// Fires at once and then every 1000 ms until finish cancels it.
		positionTimer.schedule(new ProgressTimerTask(this), 0, 1000);
	}
	
	private void bindViews() {
		videoLayout = (RelativeLayout) this.findViewById(R.id.layout_video);

		glSurfaceView = (MyGLSurfaceView) this.findViewById(R.id.surfacelayout);
		glSurfaceView.renderer.setMode(2);

		infoLayout = (LinearLayout) this.findViewById(R.id.info_layout);
		titleView = (ScrollingTextView) this.findViewById(R.id.txt_title);
		titleView.setText("");
		currentTimeView = (TextView) this.findViewById(R.id.txt_current_time);
		// Both time labels start at the value formatTime gives for 0.
		currentTimeView.setText("00:00:00");
		durationView = (TextView) this.findViewById(R.id.txt_duration);
		durationView.setText("00:00:00");
		
		controlLayout = (RelativeLayout) this.findViewById(R.id.control_layout) ;
		seekBar  = (SeekBar) this.findViewById(R.id.progressSearch);
		slowButton = (LinearLayout) this.findViewById(R.id.btnSlow);
		playButton = (LinearLayout) this.findViewById(R.id.btnPalyPause);
		fastButton = (LinearLayout) this.findViewById(R.id.btnFast);
		
		stopButton = (LinearLayout) this.findViewById(R.id.btnStop);
		pictureButton = (LinearLayout) this.findViewById(R.id.btnPic);
	}
	
	private void bindListeners() {
		glSurfaceView.setOnTouchListener(new ToggleControlsTouchListener(this));
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
		slowButton.setOnClickListener(new PlayClickListener(this));
		playButton.setOnClickListener(new FindViewsClickListener(this));
		
		fastButton.setOnClickListener(new PlayPauseClickListener(this));
		stopButton.setOnClickListener(new SetupClickListener(this));
		pictureButton.setOnClickListener(new PickPictureClickListener(this));
	}
	
	final void pickPicture() {
		player.PickPicture();
    	// Makes finish report a changed file list, which GalleryImageViewActivity forwards before
    	// closing itself.
    	filelistChanged = true;
    	state = 0;
	}
	
	final void togglePlayPause(){
	    // Does nothing until startPlayback has set playing.
	    if(playing) {
	
	    if(paused){
	        player.Resume();
	        playButton.setBackgroundResource(R.drawable.ic_menu_pause);
	        titleView.setText(videoName + " " +getString(R.string.playing));
	      
	        paused = paused?false:true;
	    } else {
            // speed 0 is normal speed
            if(player.GetPlaySpeed() == 0) {
                player.Pause();
                playButton.setBackgroundResource(R.drawable.ic_menu_play_clip);
                titleView.setText(videoName + " " +getString(R.string.paused));
                
                paused = paused?false:true;
            } else {
                player.PlayNormalSpeed();
                playButton.setBackgroundResource(R.drawable.ic_menu_pause);
                titleView.setText(videoName + " " +getString(R.string.playing));
            }               	
        }
	    }
	
		state = 0;
	}
	
	final void slowDown(){
	    // Ignored while paused. The button shows the play icon whenever the speed is not normal,
	    // so a tap on it restores normal speed.
	    if(!paused) {
	
	    player.Slow();
	    if(player.GetPlaySpeed() == 0) {
	        playButton.setBackgroundResource(R.drawable.ic_menu_pause);
	        titleView.setText(videoName + " " +getString(R.string.playing));
	    } else {
            playButton.setBackgroundResource(R.drawable.ic_menu_play_clip);
            // The speed is used as a power-of-two exponent, negated for slow motion: a speed of -2
            // shows 4.0.
            titleView.setText(videoName + " " +getString(R.string.live_view_stream_slow)+Math.pow(2.0,-player.GetPlaySpeed()));
        }
	    }
		
		state = 0;
	}
	
	final void speedUp(){
	    if(!paused) {
	
	    player.Fast();
	    if(player.GetPlaySpeed() == 0) {
	        playButton.setBackgroundResource(R.drawable.ic_menu_pause);
	        titleView.setText(videoName + " " +getString(R.string.playing));
	    } else {
	        playButton.setBackgroundResource(R.drawable.ic_menu_play_clip);
            // A speed of 2 shows 4.0 here, two raised to the speed.
            titleView.setText(videoName + " " +getString(R.string.live_view_stream_fast)+Math.pow(2.0,player.GetPlaySpeed()));
        }
	    }
	
		state = 0;
	}
	
	final void stopPlayback(){
	    player.Stop();
	    playButton.setBackgroundResource(R.drawable.ic_menu_play_clip);
	    titleView.setText("");
	    currentTimeView.setText("00:00:00");
	    durationView.setText("00:00:00");
	    playing = false;
	    paused = false;
	    // finish handles the player teardown and the result.
	    finish();
	}
	
	private boolean filelistChanged = false;
	
	public void refreshRender() {
		glSurfaceView.requestRender();
	}
	
	@Override
	public void finish() {
		// Teardown runs before super.finish: DestroyPlayer is called, the static reference is
		// cleared, and pending timer ticks and handler messages are dropped so neither touches the
		// closed screen.
		player.DestroyPlayer();
		videoPath = "";
		player = null;
		
		if (positionTimer != null)
			positionTimer.cancel();
		
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		
		positionTimer = null;
		handler = null;
		
		state = -1;
		
		// tell the caller whether the file list was changed
		Intent data = new Intent();
		// The result must be set before super.finish for the caller to receive it; the flag is
		// read here before being reset.
		data.putExtra("is_player_changed_filelist", filelistChanged);
		Log.e("player", filelistChanged + "");
		this.setResult(1, data);
		
		filelistChanged = false;
		super.finish();
	}
		
	/**
	 * These match Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE.
	 */
	private final int portraitOrientation = 1;
	private final int landscapeOrientation = 2;
	private RelativeLayout.LayoutParams originalParams;
	private RelativeLayout videoLayout;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		if (!newConfig.locale.getLanguage().equals(MainFrameActivity.instance.language)) {
			if (debugMode) Log.e(TAG, MainFrameActivity.instance.language + "-->" + newConfig.locale.getLanguage());
			MainFrameActivity.instance.language = newConfig.locale.getLanguage();
		}
		
		if (newConfig.orientation == landscapeOrientation) {
			// Saves the portrait layout params so the portrait branch can restore them after the
			// video has filled the screen.
			originalParams = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT
			);
			
			videoLayout.setLayoutParams(params);			
			controlLayout.setVisibility(View.VISIBLE);
			state = 0;
			
			// Swaps the force-not-fullscreen flag for fullscreen; the portrait branch swaps them
			// back.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (newConfig.orientation == portraitOrientation) {
			
			// Restores only if an earlier landscape switch saved params.
			if (originalParams != null)
				videoLayout.setLayoutParams(originalParams);
			controlLayout.setVisibility(View.VISIBLE);
			state = 0;
			
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		super.onConfigurationChanged(newConfig);
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_player_view);
        videoPath = null;
        
        bindViews();
        bindListeners();
        
        handler = new PlayerHandler(this);
        handler.postDelayed(new RenderRequestRunnable(this), 100);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// Back runs the full stop, so the player is stopped and destroyed before the screen
			// closes.
			stopPlayback();
		}
		// Consumes the back key, so back only works through stopPlayback.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(keyCode, event);
	}
    
    
}
