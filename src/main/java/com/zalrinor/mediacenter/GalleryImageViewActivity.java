/*
 * Shows one gallery image full screen, starting from an index extra. The image is drawn by a
 * GestureImageView added to mainImageLayout, while the Gallery widget stays invisible. A tap on
 * the image toggles the top control bar through GalleryTouchListener, which writes tapPending,
 * downX, downY and controlsVisible on this object. Results go back with code 1, either from the
 * back key or by forwarding the player's file-list-changed result.
 */
package com.zalrinor.mediacenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.userguide.WelcomeActivity;
import com.polites.android.GestureImageView;

public class GalleryImageViewActivity extends Activity {
	private final String TAG = "GalleryImageViewActivity";
	boolean debugMode = WelcomeActivity.debugMode;
	
	Context activityContext;
	
	Gallery gallery;
	
	int savedIndex;
	
	com.zalrinor.mediacenter.stickyheadergridview.MediaGridAdapter adapter = null ;
	com.zalrinor.mediacenter.stickyheadergridview.MediaItem mediaList = null;
	/**
	 * Starts from the index intent extra, or 0 when it is absent.
	 */
	int currentIndex = 0;
	GestureImageView imageView;
	Bitmap bitmap;
	
	boolean changed;
	
	float scale;
	float deltaX, deltaY;
	
	Matrix savedMatrix = new Matrix();
	Matrix drawMatrix = new Matrix();
	
	DisplayMetrics displayMetrics;
	ImageButton playButton;
	
	// modes
	static final int MODE_NONE = 0;
	static final int MODE_DRAG = 1;
	static final int MODE_ZOOM = 2;
	static final int MODE_FLING = 3;
	
	static final float MAX_ZOOM = 4f;
	
	int mode = MODE_NONE;
	
	
	private Button prevButton;
	private Button nextButton;	
	
	
	RelativeLayout controlBar;
	/**
	 * Mirrors controlBar's visibility; GalleryTouchListener flips both together.
	 */
	boolean controlsVisible;
	
	/**
	 * Set on touch down and cleared once the finger moves far enough, so only a near-still press
	 * counts as a tap.
	 */
	boolean tapPending = false;
	float downX = 0f;
	float downY = 0f;
			
	private int baseWidth;
	private int baseHeight;
	
	RelativeLayout prevLayout;
	RelativeLayout nextLayout;
	MediaController mediaController;	
	
	TextView counterView;

	String currentPath;
	
	boolean zoomEnabled2= true;
	
	
	// listeners
	com.polites.android.g 		gestureListener;
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1 with an is_player_changed_filelist extra is what VideoPlayerActivity.finish
		// returns; when that flag is true, this viewer closes too and passes the same intent up to
		// its own caller.
		if (requestCode == 1 && resultCode == 1) {
			if(debugMode) Log.e(TAG, "" + data.getBooleanExtra("is_player_changed_filelist", false));
			if (data.getBooleanExtra("is_player_changed_filelist", false)) {
				this.setResult(1, data);
				GalleryImageViewActivity.this.finish();
			}
		}
		
		
	}

	
	/**
	 * Created by the field initialisers, before onCreate, and attached to the image view there.
	 */
	View.OnTouchListener touchListener = new GalleryTouchListener(this);
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Copies the new locale's language into MainFrameActivity.instance.language only when it
		// differs; MainFrameActivity.instance must be non-null here.
		if (!newConfig.locale.getLanguage().equals(MainFrameActivity.instance.language)) {
			if (debugMode) Log.e(TAG, MainFrameActivity.instance.language + "-->" + newConfig.locale.getLanguage());
			MainFrameActivity.instance.language = newConfig.locale.getLanguage();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_gallery_view);
		
		// top layout
		controlBar = (RelativeLayout) this.findViewById(R.id.layout_gallery_panel);
		// The bar starts hidden, matching controlsVisible = false, so the first tap shows it.
		controlBar.setVisibility(View.GONE);
		controlsVisible = false;
		
		prevButton = (Button) this.findViewById(R.id.button_close);
		nextButton = (Button) this.findViewById(R.id.button_delete);
		counterView = (TextView) this.findViewById(R.id.txt_image_index);
		
		
		prevButton.setOnClickListener(new GalleryCloseClickListener(this));
		nextButton.setOnClickListener(new DeleteButtonClickListener(this));
	
		
		activityContext = this;
		
		Intent data=this.getIntent(); 
		currentIndex = data.getIntExtra("index", 0);
		gallery = (Gallery) this.findViewById(R.id.image_gallery);
		
		RelativeLayout obser = (RelativeLayout) gallery.getParent();
		// Raises the gallery's parent layout above its siblings.
		obser.bringToFront();
		
		// bottom layout
		
		Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT);
		
		gestureListener = new GalleryPageSwipeListener(this);
		
		imageView = new GestureImageView(this, gestureListener);
		
		
		imageView.setLayoutParams(params);
		
		RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.mainImageLayout);		
		rl.addView(imageView);
		
		
		imageView.setClickable(true);		
		// touchListener turns taps on the image into control-bar toggles.
		imageView.setOnTouchListener(touchListener);		
		
		
		mediaController = new MediaController(this);
		playButton = (ImageButton) rl.findViewById(R.id.video_play_1);
		
		playButton.setOnClickListener(new OpenVideoClickListener(this));
		
		prevLayout = (RelativeLayout) this.findViewById(R.id.click_layout_prev);
		nextLayout = (RelativeLayout) this.findViewById(R.id.click_layout_next);
		
		prevLayout.setOnClickListener(new GalleryOverlayToggleClickListener(this));
		nextLayout.setOnClickListener(new ImageOverlayToggleClickListener(this));
		
		gallery.setAdapter(adapter);
		gallery.setSelection(currentIndex);
		gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
		
		// The Gallery stays hidden; the added image view is what the user sees.
		gallery.setVisibility(View.INVISIBLE);
		prevLayout.setVisibility(View.GONE);

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with repeat count 0 returns result 1 with no data and closes; repeats from a held
		// key do not trigger it again.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			this.setResult(1);
            this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
