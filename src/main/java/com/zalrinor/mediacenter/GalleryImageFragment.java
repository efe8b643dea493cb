/*
 * Shows one media item full size inside MainFrameActivity, with a hidden thumbnail strip for
 * browsing, a controls panel toggled by taps, and delete, back and play buttons. onCreate puts the
 * host into sliding touch mode 1 with its bottom bar hidden and sensor orientation, and records
 * the screen size. onCreateView inflates the layout, looks up the views and attaches helper
 * listeners, each holding this fragment and using its package-private fields. It then builds an
 * adapter over the shared mediaItems list and selects the starting index from the "index"
 * argument. The listeners share and update per-item state such as currentItem, currentIndex,
 * currentBitmap and videoPath.
 */
package com.zalrinor.mediacenter;

import com.melritro.msight.R;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melritro.msight.MainFrameActivity;
import com.zalrinor.mediacenter.stickyheadergridview.MediaGridAdapter;
import com.zalrinor.mediacenter.stickyheadergridview.MediaItem;
import com.zalrinor.userguide.WelcomeActivity;
import com.polites.android.GestureImageView;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
public class GalleryImageFragment extends Fragment
{
    DisplayMetrics displayMetrics;

    TextView pageIndicator;
    /**
     * The top bar holds the page counter and is shown only while the thumbnail overlay is; the
     * bottom bar is shown the other way round.
     */
    RelativeLayout topBar;
    RelativeLayout bottomBar;
    private RelativeLayout imageContainer;

    MediaController mediaController;
    GestureImageView imageView;
    ImageButton videoPlayButton;
    /**
     * Created in onCreateView and handed to imageView.c.
     */
    com.polites.android.g swipeListener;
    /**
     * Item on screen; DeleteImageClickListener does nothing while it is null.
     */
    MediaItem currentItem = null;
    MediaGridAdapter mediaAdapter;
    Gallery thumbnailGallery;
    Bitmap currentBitmap;
    /**
     * Starting position from the "index" argument; it stays 0 when no arguments are given.
     */
    int initialIndex = 0;
    /**
     * Position of currentItem in thumbnailGallery; the delete path steps it down and can leave it
     * at -1 when the list empties.
     */
    int currentIndex;

    static final int STATE_IDLE = 0;
    static final int STATE_DRAG = 1;
    static final int STATE_ZOOM = 2;
    static final int STATE_SETTLING = 3;
    static final float MAX_ZOOM = 4f;

    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    float initialScale;

    int lastAction = STATE_IDLE;

    /**
     * Set on touch down and cleared by GalleryTouchListener2 once the finger moves past its
     * threshold; an up event while it is still set counts as a tap.
     */
    boolean tapPending = false;
    /**
     * touchDownX/Y hold the down point; touchDeltaX/Y hold the offset from it on the latest move.
     */
    float touchDownX = 0;
    float touchDownY = 0;
    float touchDeltaX = 0;
    float touchDeltaY = 0;
    private Button mediaCenterButton;
    private Button deleteButton;
    RelativeLayout controlsLayout;
    /**
     * Tracks whether controlsLayout is shown; starts false because findViews hides the layout.
     */
    boolean controlsVisible;

    boolean interactive = true;
    /**
     * True while the thumbnail overlay is shown; both fragment toggle listeners flip it.
     */
    boolean overlayShown = false;
    /**
     * Path of the current item when it is type 1, else null; OpenVideoPlayerClickListener passes
     * it to the video player.
     */
    String videoPath;

    /**
     * Display size in pixels, captured in onCreate and 0 before that.
     */
    int screenWidth = 0;
    int screenHeight = 0;

    private View rootView;
    private int lastWidth;
    private int lastHeight;

    /**
     * Debug logging follows WelcomeActivity.debugMode.
     */
    boolean debugLogging = WelcomeActivity.debugMode;
    private final String logTag = "GalleryImageViewActivity";

    /**
     * A single touch listener, created with the fragment and attached to imageView in
     * onCreateView.
     */
    private View.OnTouchListener touchListener = new GalleryTouchListener2(this);
    Context context;

    /**
     * Must run after rootView is inflated. It also sets the starting visibility: the controls
     * panel hidden and the thumbnail strip's parent brought to the front.
     */
    private void findViews()
    {
        controlsLayout = (RelativeLayout) rootView.findViewById(R.id.galleryControlsLayout);
        controlsLayout.setVisibility(View.GONE);
        controlsVisible = false;
        mediaCenterButton = (Button) rootView.findViewById(R.id.mediaCenterButton);
        deleteButton = (Button) rootView.findViewById(R.id.deleteButton);
        pageIndicator = (TextView) rootView.findViewById(R.id.textPageIndex);
        thumbnailGallery = (Gallery) rootView.findViewById(R.id.thumbnailsGallery);
        ((RelativeLayout)thumbnailGallery.getParent()).bringToFront();
        imageContainer = (RelativeLayout) rootView.findViewById(R.id.mainImageLayout);
        videoPlayButton = (ImageButton) imageContainer.findViewById(R.id.videoPlayButton);
        imageView = (GestureImageView) imageContainer.findViewById(R.id.mainImageView);
        topBar = (RelativeLayout) rootView.findViewById(R.id.pageCounterLayout);
        bottomBar = (RelativeLayout) rootView.findViewById(R.id.controlsLayoutImageView);
    }

    /**
     * Gives each control a listener that keeps a reference to this fragment; it runs after
     * findViews because the views must already be found.
     */
    private void bindListeners()
    {
        mediaCenterButton.setOnClickListener(new MediaCenterNavigateClickListener(this));
        deleteButton.setOnClickListener(new DeleteImageClickListener(this));
        videoPlayButton.setOnClickListener(new OpenVideoPlayerClickListener(this));
        topBar.setOnClickListener(new FragmentControlsToggleClickListener(this));
        bottomBar.setOnClickListener(new FragmentOverlayToggleClickListener(this));
        thumbnailGallery.setOnItemSelectedListener(new PreviewItemSelectedListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 1 with result code 1 is handled, and the flag read from the returned
        // intent is only logged when debugLogging is set.
        if (requestCode == 1)
        {
            if(resultCode == 1)
            {
                if(debugLogging)
                    Log.e(logTag, data.getBooleanExtra("is_player_changed_filelist",false)+"");
                data.getBooleanExtra("is_player_changed_filelist",false);
            }
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Keeps MainFrameActivity.instance.language in step with the new locale's language code.
        if(!newConfig.locale.getLanguage().equals(MainFrameActivity.instance.language))
        {
            if(debugLogging)
                Log.e("GalleryImageViewActivity", MainFrameActivity.instance.language+"-->"+newConfig.locale.getLanguage());
            MainFrameActivity.instance.language = newConfig.locale.getLanguage();
        }
        // In portrait the host is put back into sliding touch mode 1 with its bottom bar hidden,
        // as in onCreate.
        if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
            && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            MainFrameActivity.instance.setSlidingTouchMode(1);
            MainFrameActivity.instance.setBottomBarVisible(false);
        }
        imageView.e();

        super.onConfigurationChanged(newConfig);
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Sets up the host before the view exists: sliding touch mode 1, bottom bar hidden, and
        // orientation following the sensor.
        MainFrameActivity.instance.setSlidingTouchMode(1);
        MainFrameActivity.instance.setBottomBarVisible(false);
        MainFrameActivity.instance.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // Screen size is read once here; onConfigurationChanged does not refresh screenWidth or
        // screenHeight.
        DisplayMetrics metrics = new DisplayMetrics();
        MainFrameActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState)
    {
        // Inflated with a null parent, so no container layout parameters apply to the root.
        rootView = inflater.inflate(R.layout.activity_gallery_fragment, null);
        findViews();
        bindListeners();
        // Arguments may be null, in which case initialIndex stays 0.
        Bundle arguments = getArguments();
        if(arguments != null)
            initialIndex = arguments.getInt("index");
        // The adapter wraps the shared MainFrameActivity.instance.mediaItems list, the same list
        // DeleteImageConfirmListener removes items from.
        mediaAdapter = new MediaGridAdapter(MainFrameActivity.instance, MainFrameActivity.instance.mediaItems, true);
        // Add swipe listener
        swipeListener = new GalleryFragmentPageListener(this);
        // Add the touch event listener for gestures and swipes
        imageView.c = swipeListener;
        imageView.setOnTouchListener(touchListener);
        // Add MediaController object to play video playButton
        mediaController = new MediaController(MainFrameActivity.instance);
        // The adapter is set before setSelection so that initialIndex refers to its items; the
        // strip then starts hidden and the top bar gone until a toggle shows them.
        thumbnailGallery.setAdapter(mediaAdapter);
        thumbnailGallery.setSelection(initialIndex);
        thumbnailGallery.setVisibility(View.INVISIBLE);
        topBar.setVisibility(View.GONE);
        return rootView;
    }

    /* (non-Javadoc)
     * @see android.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
