/*
 * Shows recorded video for one recorder channel and keeps a scrolling time bar in step with it.
 * Views are inflated and wired in onCreateView in a fixed order: initState, initViews,
 * setListeners, then initData. playChannel reads the static channelManager and the
 * ChannelController begin and end calendars, builds an NvrPlaybackSession for a direct address or
 * a P2P serial or MAC, and starts it with messageHandler. Two one-second Timers run alongside
 * playback, and zoomLevel sets speedMultiplier, which scales how far the bars move. onPause saves
 * the position and tears everything down through finishPlayback, and a later onResume rebuilds the
 * state and restarts the session.
 */
package com.jaltalin.playback;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.channelmanager.ChannelController;
import com.zalrinor.channelmanager.ChannelItem;
import com.zalrinor.component.IpCamera;
import com.zalrinor.component.LiveViewItem;
import com.zalrinor.component.MyGLSurfaceView;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.playback.PlayBackFullScreenToolBar;
import com.zalrinor.playback.PlayBackTimeBar;
import com.jaltalin.playback.util.PlaybackUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

/**
 * The fragment itself is the click listener for the toolbar buttons, so every button goes through
 * onClick, which ignores clicks until a session exists and the controls are enabled.
 */
public class PlaybackFragment extends Fragment implements View.OnClickListener
{
    // ==================== 常量定义 ====================
    private static final String TAG = "PlayBackFragment.java";

    /**
     * Base step for both timers and for the time bar. It also turns second values such as
     * lastSeekTime and lastPlayTimeSec into milliseconds.
     */
    public static final long ONE_SECOND_MS = 1000L;
    private static final int TIMEOUT_MS = 60000;
    /**
     * updateTimeBar only moves the bars when the reported time is at least this far from the bar's
     * middle, so the per-second ticks handle smaller drift.
     */
    private static final int SEEK_THRESHOLD_MS = 5000;

    /**
     * Direction codes passed to changeSpeed: ZOOM_IN adds one to zoomLevel, which doubles the
     * speed, and ZOOM_OUT subtracts one, which halves it.
     */
    public static final int ZOOM_IN = 0;
    public static final int ZOOM_OUT = 1;
    private static final int MIN_ZOOM_STEP = 5;
    private static final int MAX_ZOOM_STEP = 5;
    private static final int INITIAL_ZOOM = 0;
    private static final int MAX_ZOOM_LEVEL = 6;

    /**
     * On screens narrower than this, toolbar buttons get a fixed fifth of the width instead of an
     * equal share of all children.
     */
    private static final int SMALL_SCREEN_WIDTH = 700;

    // ==================== UI 组件 ====================
    public View rootView = null;
    private LinearLayout topBar;
    private LinearLayout toolBarLayout;
    private ImageView snapshotButton;
    ImageView playPauseButton;
    private ImageView slowButton;
    private ImageView fastButton;
    private ImageView recordButton;
    private ImageView soundButton;
    private ImageView lockButton;
    private FrameLayout timeBarLayout;
    PlayBackTimeBar timeBar;
    private LinearLayout bottomLayout;
    private RelativeLayout playerContainer;
    private RelativeLayout playerInfoLayout;
    LiveViewItem liveView;
    private MyGLSurfaceView glView;
    TextView statusText;
    ProgressBar loadingBar;
    Button reconnectButton;
    public RelativeLayout fullScreenContainer;
    public PlayBackFullScreenToolBar fullScreenToolBar;
    private TextView modeText;
    public ImageView recordIndicator = null;

    // ==================== 播放状态管理 ====================
    public boolean isFullScreen = false;
    /**
     * When true, onPause does not record a resume point and onResume does not restart playback.
     */
    boolean isPlaybackEnded = false;
    /**
     * The first onResume after initState only clears this flag, because initData has already
     * started playback. restartPlayback runs initState, which sets the flag to true again.
     */
    private boolean isFirstComing = true;

    /**
     * Holds -1 while zoom mode is on, and always in portrait. Holds 0 when zoom mode is switched
     * off or when landscape is entered without zoom.
     */
    public int lockState = -1;
    int seekStep = 0;

    /**
     * Always 2 raised to zoomLevel. It scales how many milliseconds the time bars advance per
     * tick.
     */
    private float speedMultiplier = 1.0f;
    /**
     * -1 when idle or after a failure or close; playChannel sets it to 0 while the stream is
     * loading.
     */
    public int playState = -1;
    /**
     * Speed exponent. applySpeed keeps it only in -2..5 and sends any other value, and 0, back to
     * 0 (normal speed).
     */
    public int zoomLevel = 0;

    public boolean isPlaying = false;
    public boolean isPaused = false;
    /**
     * toggleSound calls SoundOff while this is true and SoundOn while it is false, then flips it.
     * The first toggle therefore calls SoundOn.
     */
    private boolean isSoundOff = false;

    /**
     * A position in seconds. stopPlayback multiplies it by ONE_SECOND_MS when the session reports
     * a seek.
     */
    long lastPlayTimeSec = 0;
    /**
     * Gate shared by onClick, tickTimeBar and updateTimeBar. setControlsEnabled changes it
     * together with the toolbars' clickability.
     */
    private boolean controlsEnabled = false;

    // ==================== 引擎与通道 ====================
    public NvrPlaybackSession playbackEngine = null;
    /**
     * Used by snapshot, sound and close. Every use here is null-checked, and closePlayback clears
     * it after unInitCam.
     */
    IpCamera camera;
    /**
     * Static, so it outlives fragment instances. setChannelManager must set it before the view is
     * created, or initData starts no playback.
     */
    public static ChannelItem channelManager = null;
    public static String channelName = null;
    public static String deviceIp = null;

    boolean isBusy = false;

    public static List pendingItems = new LinkedList<>();

    // ==================== 定时器与 Handler ====================
    Timer clockTimer = null;
    /**
     * Created with the fragment, so handleOpenStreamFail can cancel it even before
     * startProgressTimer runs.
     */
    protected Timer progressTimer = new Timer();

    /**
     * MSG_UPDATE_SPEED is the only code this class posts itself, after speed and play or pause
     * changes. The two public codes let other classes post stream-open failure and end of
     * playback.
     */
    private final int MSG_UPDATE_TIME = 266;
    private final int MSG_UPDATE_SPEED = 267;
    private static final int MSG_REFRESH_STATE = 4648;
    private final int MSG_START_STREAM = 4643;
    public static final int MSG_OPEN_STREAM_FAIL = 4647;
    private final int MSG_STOP_STREAM = 4644;
    private final int MSG_STREAM_DATA = 4646;
    public static final int MSG_PLAYBACK_END = 4649;

    /**
     * Created by initState and set to null by finishPlayback. togglePlayPause and applySpeed post
     * to it without a null check, so initState must run again before they are used after
     * finishPlayback.
     */
    public Handler messageHandler = null;

    // ==================== 屏幕相关 ====================
    private Point screenSize = null;

    // ==================== WakeLock 管理 ====================
    private PowerManager.WakeLock wakeLock = null;

    // ==================== 初始化方法 ====================

    private View initViews(LayoutInflater inflater, ViewGroup container)
    {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        rootView = inflater.inflate(R.layout.fragment_playback, container, false);

        // Screen size in pixels, used just below to share out the toolbar width.
        screenSize = PlaybackUtils.getScreenSize(getActivity());

        //顶部Bar, 包含了工具条
        topBar = (LinearLayout) rootView.findViewById(R.id.top_tab_bar);
        toolBarLayout = (LinearLayout) topBar.findViewById(R.id.tool_bar_layout);
        snapshotButton = (ImageView) toolBarLayout.findViewById(R.id.snapshot_button);
        playPauseButton = (ImageView) toolBarLayout.findViewById(R.id.stop_start_button);
        slowButton = (ImageView) toolBarLayout.findViewById(R.id.slow_play_button);
        fastButton = (ImageView) toolBarLayout.findViewById(R.id.fast_play_button);
        recordButton = (ImageView) toolBarLayout.findViewById(R.id.record_button);
        soundButton = (ImageView) toolBarLayout.findViewById(R.id.sound_button);    //声音开关
        lockButton = (ImageView) toolBarLayout.findViewById(R.id.playback_button);

        // 计算可见子View数量，统一设置宽度
        int visibleCount = 0;
        // Counts the children that take part in layout, meaning visible or invisible but not GONE.
        for (int i = 0; i < toolBarLayout.getChildCount(); i++)
        {
            View child = toolBarLayout.getChildAt(i);
            if (child.getVisibility() != View.GONE)
            {
                visibleCount++;
            }
        }

        // Walks the first visibleCount children and resizes each one that is not GONE. For
        // example, a 600-wide screen gives 120 each, and a 1080-wide screen with 6 children gives
        // 180 each.
        for (int i = 0; i < visibleCount; i++)
        {
            if (toolBarLayout.getChildAt(i).getVisibility() != View.GONE)
            {
                ViewGroup.LayoutParams params = toolBarLayout.getChildAt(i).getLayoutParams();
                if (screenSize.x < SMALL_SCREEN_WIDTH)
                {
                    params.width = screenSize.x / 5;
                }
                else
                {
                    // The divisor is the total child count, including GONE children.
                    params.width = screenSize.x / toolBarLayout.getChildCount();
                }
                toolBarLayout.getChildAt(i).setLayoutParams(params);
            }
        }

        //播放容器
        playerContainer = (RelativeLayout) rootView.findViewById(R.id.player_container);
        playerInfoLayout = (RelativeLayout) playerContainer.findViewById(R.id.player_info);
        modeText = (TextView) playerInfoLayout.findViewById(R.id.net_mode_tv);
        liveView = (LiveViewItem) playerInfoLayout.findViewById(R.id.live_view_item);

        liveView.setContextType(2);
        //视频窗口
        glView = (MyGLSurfaceView) liveView.findViewById(R.id.vGLSurfaceviewItem);

        //状态文本(提示播放状态和错误原因)
        statusText = (TextView) liveView.findViewById(R.id.info_live_view_item);

        //加载动画(播放加载时显示)
        loadingBar = (ProgressBar) liveView.findViewById(R.id.view_reconnect_wait);

        //重连按钮(播放失败时显示)
        reconnectButton = (Button) liveView.findViewById(R.id.view_reconnect_btn);
        //为重连按钮注册事件
        liveView.setReconnectListener(new ReconnectTouchListener(this));

        // 底部时间条
        timeBarLayout = (FrameLayout) rootView.findViewById(R.id.time_bar_layout);
        timeBar = (PlayBackTimeBar) timeBarLayout.findViewById(R.id.time_bar_view);

        fullScreenContainer = (RelativeLayout) playerContainer.findViewById(R.id.full_screen_container);

        fullScreenToolBar = (PlayBackFullScreenToolBar) fullScreenContainer.findViewById(R.id.full_screen_toolbar);
        // Must run before anything touches the full-screen toolbar's timeBar, playButton or other
        // buttons, which almost every method here does.
        fullScreenToolBar.initViews();

        return rootView;
    }

    /**
     * Snaps both time bars to the player's reported time when they have drifted at least five
     * seconds. For example, with the bar at 10:00:00, a report of 10:00:07 and a speed of 2, both
     * bars jump to 10:00:09. A report of 10:00:03 leaves them alone. The call does nothing unless
     * playback is running and the controls are enabled.
     */
    void updateTimeBar(long timeInMillis)
    {
        if (!isPlaying || !controlsEnabled)
        {
            return;
        }

        long middleTime = timeBar.getMiddleCalendar().getTimeInMillis();
        long diff = Math.abs(middleTime - timeInMillis);

        if (diff >= SEEK_THRESHOLD_MS)
        {
            Calendar newTime = Calendar.getInstance();
            // Adds one tick of scaled time so the bar lands where the next tick would have put it.
            newTime.setTimeInMillis((long) (ONE_SECOND_MS * speedMultiplier) + timeInMillis);
            timeBar.setCurrentTime(newTime);
            fullScreenToolBar.timeBar.setCurrentTime(newTime);
        }
    }

    /**
     * Runs when the stream could not be opened. It keeps a resume point, stops both timers, locks
     * the controls, shows the device name with the error text and a retry button, then marks
     * playback stopped and switches the icons to play.
     */
    void handleOpenStreamFail(Message msg)
    {
        logInfo("deal MSG_NOTIFY_OPENSTREAM_FAIL...");

        // Turns the last seek second into milliseconds so a retry resumes from that point rather
        // than the window start.
        if (playbackEngine != null && playbackEngine.lastSeekTime > 0)
        {
            playbackEngine.lastPlayTime = playbackEngine.lastSeekTime * ONE_SECOND_MS;
        }
        // Neither timer is null-checked here, so clockTimer must already exist. playChannel and
        // restartPlayback create it before starting the session.
        progressTimer.cancel();
        clockTimer.cancel();

        setControlsEnabled(false);

        if (liveView != null)
        {
            // Any exception in the UI updates is swallowed, but the flags below and the button
            // icons are still reset.
            try
            {
                // msg.obj must be a String when present; it is appended to the device name in the
                // status line.
                if (msg != null && msg.obj != null)
                {
                    String errorMsg = (String) msg.obj;
                    statusText.setText(channelManager.getDeviceInfo().getName() + " " + errorMsg);
                }
                glView.setVisibility(View.VISIBLE);
                glView.renderer.setMode(1);
                loadingBar.setVisibility(View.INVISIBLE);

                reconnectButton.setVisibility(View.VISIBLE);
                if (liveView != null)
                {
                    liveView.setReconnectListener(new RetryTouchListener(this));
                }
                playState = -1;
                // If recording is on, this runs the same routine as the record button, which calls
                // saveRecord and re-syncs every record indicator.
                if (liveView.camera.m_bRecord)
                {
                    updateRecordState();
                }
                // Saves the resume point and blanks the video. It does not tear down the session
                // object.
                stopPlayback();
            }
            catch (Exception ignored)
            {
            }

            isPlaying = false;
            isPaused = false;
        }
        playPauseButton.setBackgroundResource(R.drawable.playback_play_selector);
        fullScreenToolBar.playButton.setBackgroundResource(R.drawable.pbfull_play_selector);
        logInfo("done MSG_NOTIFY_OPENSTREAM_FAIL...");
    }

    /**
     * PlayBackTimeBar.setTouchable is static, so it applies to both the portrait bar and the
     * full-screen bar.
     */
    void setControlsEnabled(boolean enabled)
    {
        this.controlsEnabled = enabled;
        toolBarLayout.setClickable(enabled);
        fullScreenToolBar.setClickable(enabled);
        PlayBackTimeBar.setTouchable(enabled);
    }

    /**
     * Resets every playback flag to its starting value and builds a new handler. Both onCreateView
     * and restartPlayback rely on this, since finishPlayback leaves messageHandler null.
     */
    @SuppressLint("HandlerLeak")
    private void initState()
    {
        lockState = -1;
        seekStep = 0;
        speedMultiplier = 1.0f;
        playState = -1;
        zoomLevel = 0;
        isPlaying = false;
        isPaused = false;
        isSoundOff = false;
        lastPlayTimeSec = 0;
        controlsEnabled = false;
        isBusy = false;
        isFirstComing = true;
        messageHandler = new PlaybackHandler(this);
    }

    /**
     * Only the seven toolbar buttons are registered. The full-screen toolbar's buttons are not
     * wired here.
     */
    private void setListeners()
    {
        snapshotButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        slowButton.setOnClickListener(this);
        fastButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
    }

    /**
     * Taken in onResume and released in onPause, with TAG as the lock tag.
     */
    private void acquireWakeLock()
    {
        wakeLock = ((PowerManager) MainFrameActivity.instance.getSystemService("power"))
                .newWakeLock(536870922, TAG);
        wakeLock.acquire();
    }

    /**
     * The null check and reset let onPause call this any number of times.
     */
    private void releaseWakeLock()
    {
        if (wakeLock != null)
        {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Playback starts only when arguments are present and the channel has device info. The
     * progress timer starts whenever arguments exist, even without a channel.
     */
    private void initData()
    {
        if (getArguments() != null)
        {
            if (channelManager != null && channelManager.getDeviceInfo() != null)
            {
                playChannel();
            }
            startProgressTimer();
        }
        MainFrameActivity.instance.setRequestedOrientation(4);
        MainFrameActivity.instance.onFragmentViewCreated();
    }

    /**
     * Stops any running timer and session, resets both bars to the window start, then builds a new
     * NvrPlaybackSession from the channel's device info and starts it with the handler and a
     * PlaybackCallbackImpl listener.
     */
    private void playChannel()
    {
        if (clockTimer != null)
        {
            NvrPlaybackSession.logInfo("Cancel the previous timer~~~~");
            clockTimer.cancel();
            clockTimer = null;
        }
        if (channelManager != null && channelManager.getDeviceInfo() != null)
        {
            // The playback window comes from the static ChannelController calendars, which must be
            // set before this runs.
            Date beginDate = ChannelController.beginCalendar.getTime();
            Date endDate = ChannelController.endCalendar.getTime();
            NvrPlaybackSession.logInfo("ready to play channel:" + channelManager.getDeviceInfo().getName()
                    + ",ip:" + channelManager.getDeviceInfo().getAddress()
                    + ",http:" + channelManager.getDeviceInfo().getHttpPort());
            NvrPlaybackSession.logInfo("beginDate:" + beginDate + ",\n endDate:" + endDate);
            Calendar startTime = Calendar.getInstance();
            startTime.setTime(beginDate);
            // Both bars are reset and moved to the window start so the first tick counts from the
            // start of the recording.
            timeBar.reset();
            fullScreenToolBar.timeBar.reset();
            timeBar.setCurrentTime(startTime);
            fullScreenToolBar.timeBar.setCurrentTime(startTime);
            if (channelManager.getDeviceInfo() != null)
            {
                // Whole seconds since the epoch, used only for logging.
                long beginSeconds = ChannelController.beginCalendar.getTimeInMillis() / 1000L;
                Log.e("PlayBackChannelFragment.m_BeginCalendar", String.valueOf(beginSeconds));
                Log.e("PlayBackChannelFragment.m_BeginCalendar", ChannelController.beginCalendar.getTime().toString());
                // Closes the camera stream and stops the old session before replacing it, so two
                // sessions never feed the same view.
                if (playbackEngine != null)
                {
                    NvrPlaybackSession.logInfo("End the previous task");
                    if (camera != null)
                    {
                        camera.CloseStream();
                    }
                    playbackEngine.stopPlayback();
                    playbackEngine = null;
                    isPlaying = false;
                    isPaused = false;
                    playPauseButton.setBackgroundResource(R.drawable.playback_play_selector);
                    fullScreenToolBar.playButton.setBackgroundResource(R.drawable.pbfull_play_selector);
                }
                // The clock timer is started before the session exists. tickTimeBar does nothing
                // until isPlaying and controlsEnabled are set.
                startClockTimer();
                // A non-root channel connects with its parent device's address and credentials but
                // requests its own channel number.
                if (!channelManager.isRoot())
                {
                    DeviceInfo info = channelManager.getParent().getDeviceInfo();
                    // The registration type string chooses the connection: ip_domain uses address
                    // and HTTP port, and ip_server uses P2P.
                    if (MainFrameActivity.instance.getString(R.string.ip_domain).equals(info.getRegistrationType()))
                    {
                        ArrayList<Integer> channels = new ArrayList<>();
                        channels.add(channelManager.getDeviceInfo().getChannelNo());
                        playbackEngine = new NvrPlaybackSession(info.getAddress(), info.getHttpPort(), info.getUsername(),
                                info.getPassword(), channels);
                        playbackEngine.setStreamOptions(info.getId(),
                                PlaybackUtils.getSid(info.getId()),
                                PlaybackUtils.getLoginId(info.getId()));
                        modeText.setVisibility(View.VISIBLE);
                        modeText.setText("Mode : IP/Domain");
                    }
                    else if (MainFrameActivity.instance.getString(R.string.ip_server).equals(info.getRegistrationType()))
                    {
                        ArrayList<Integer> channels = new ArrayList<>();
                        channels.add(channelManager.getDeviceInfo().getChannelNo());
                        // For P2P, type 1 identifies the device by serial number and type 2 by MAC
                        // address.
                        if (info.getP2PType() == 1)
                        {
                            playbackEngine = new NvrPlaybackSession(info.getSerialNumber(), info.getUsername(),
                                    info.getPassword(), info.getP2PType(), channels);
                        }
                        else if (info.getP2PType() == 2)
                        {
                            playbackEngine = new NvrPlaybackSession(info.getMacAddress(), info.getUsername(),
                                    info.getPassword(), info.getP2PType(), channels);
                        }
                        playbackEngine.setStreamOptions(info.getId(),
                                PlaybackUtils.getSid(info.getId()),
                                PlaybackUtils.getLoginId(info.getId()));
                        modeText.setVisibility(View.VISIBLE);
                        modeText.setText("Mode : P2P");
                    }
                    // Hands the session the device it connects to, which is the parent here.
                    playbackEngine.setDeviceInfo(info);
                }
                else
                {
                    // A root channel is its own device, and here the mode label is left as it was.
                    DeviceInfo info = channelManager.getDeviceInfo();
                    if (MainFrameActivity.instance.getString(R.string.ip_domain).equals(info.getRegistrationType()))
                    {
                        ArrayList<Integer> channels = new ArrayList<>();
                        channels.add(info.getChannelNo());
                        playbackEngine = new NvrPlaybackSession(info.getAddress(), info.getHttpPort(), info.getUsername(),
                                info.getPassword(), channels);
                        playbackEngine.setStreamOptions(info.getId(),
                                PlaybackUtils.getSid(info.getId()),
                                PlaybackUtils.getLoginId(info.getId()));
                    }
                    else if (MainFrameActivity.instance.getString(R.string.ip_server).equals(info.getRegistrationType()))
                    {
                        ArrayList<Integer> channels = new ArrayList<>();
                        channels.add(info.getChannelNo());
                        if (info.getP2PType() == 1)
                        {
                            playbackEngine = new NvrPlaybackSession(info.getSerialNumber(), info.getUsername(),
                                    info.getPassword(), info.getP2PType(), channels);
                        }
                        else if (info.getP2PType() == 2)
                        {
                            playbackEngine = new NvrPlaybackSession(info.getMacAddress(), info.getUsername(),
                                    info.getPassword(), info.getP2PType(), channels);
                        }
                        playbackEngine.setStreamOptions(info.getId(),
                                PlaybackUtils.getSid(info.getId()),
                                PlaybackUtils.getLoginId(info.getId()));
                    }
                    playbackEngine.setDeviceInfo(info);
                }
                // Shows the video surface with a loading spinner and "device name + connecting
                // text" until the handler reports a result.
                if (liveView != null)
                {
                    statusText.setText(channelManager.getDeviceInfo().getName() + getText(R.string.app_string_39));
                    glView.setVisibility(View.VISIBLE);
                    glView.renderer.setMode(1);
                    loadingBar.setVisibility(View.VISIBLE);
                    playState = 0;
                }
                if (playbackEngine != null)
                {
                    // The listener is set before startPlayback so no callback is missed.
                    playbackEngine.setPlaybackListener(new PlaybackCallbackImpl(this));
                    logError("time = " + beginSeconds);
                    playbackEngine.startPlayback(ChannelController.beginCalendar, ChannelController.endCalendar,
                            messageHandler);
                }
            }
        }
    }

    // 播放倍速为 2 的 zoomLevel 次方
    private void updateSpeedMultiplier()
    {
        // For example, zoomLevel 3 gives 8.0 and zoomLevel -2 gives 0.25.
        speedMultiplier = (float) Math.pow(2.0, zoomLevel);
    }

    /**
     * Clears the renderer's blank flag and forces a redraw. It is the opposite of clearVideoView.
     */
    final void restoreVideoView()
    {
        if (liveView.surfaceView != null && liveView.surfaceView.renderer != null)
        {
            liveView.surfaceView.renderer.blank = false;
            liveView.surfaceView.requestRender();
        }
    }

    final void clearVideoView()
    {
        if (liveView.surfaceView != null && liveView.surfaceView.renderer != null)
        {
            liveView.surfaceView.renderer.blank = true;
            liveView.surfaceView.requestRender();
        }
    }

    /**
     * Records where a later restart should resume, then locks the controls and blanks the picture.
     * The session object is kept.
     */
    void stopPlayback()
    {
        logError("stopPlayback");
        if (playbackEngine != null)
        {
            // After a seek, it resumes from lastPlayTimeSec; for example, 120 becomes 120000 ms.
            // With no seek, it resumes from the window start.
            if (playbackEngine.lastSeekTime > 0)
            {
                playbackEngine.lastPlayTime = lastPlayTimeSec * ONE_SECOND_MS;
            }
            else
            {
                playbackEngine.lastPlayTime = ChannelController.beginCalendar.getTimeInMillis();
            }
            if (playbackEngine.state == 3)
            {
                playbackEngine.setState(0);
            }
        }
        setControlsEnabled(false);
        clearVideoView();
    }

    /**
     * Moves both bars forward one second of playback time, scaled by speed. At zoomLevel 2 that is
     * 4000 ms per call, and at -1 it is 500 ms.
     */
    final void tickTimeBar()
    {
        if (isPlaying && controlsEnabled)
        {
            Calendar newTime = Calendar.getInstance();
            newTime.setTimeInMillis(timeBar.getMiddleCalendar().getTimeInMillis()
                    + (long) (ONE_SECOND_MS * speedMultiplier));
            timeBar.setCurrentTime(newTime);
            fullScreenToolBar.timeBar.setCurrentTime(newTime);
        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so a new Timer is built each time.
     * ConnectionTimeoutTask runs immediately and then every second.
     */
    private void startProgressTimer()
    {
        if (progressTimer != null)
        {
            progressTimer.cancel();
            progressTimer = null;
        }
        progressTimer = new Timer();
        progressTimer.schedule(new ConnectionTimeoutTask(this), 0L, ONE_SECOND_MS);
    }

    /**
     * Replaces any running clock with a new Timer that runs PlaybackProgressTask immediately and
     * then every second.
     */
    void startClockTimer()
    {
        if (clockTimer != null)
        {
            clockTimer.cancel();
            clockTimer = null;
        }
        clockTimer = new Timer();
        clockTimer.schedule(new PlaybackProgressTask(this), 0L, ONE_SECOND_MS);
    }

    /**
     * Shows "device name + stream getting text", hides the reconnect button and shows the spinner.
     * channelManager must have device info.
     */
    private void showReconnecting()
    {
        if (liveView != null && loadingBar != null && channelManager != null)
        {
            String name = channelManager.getDeviceInfo().getName();
            ((TextView) liveView.findViewById(R.id.info_live_view_item))
                    .setText(name + " " + MainFrameActivity.instance.getText(R.string.live_view_stream_get));
            if (reconnectButton != null)
            {
                reconnectButton.setVisibility(View.GONE);
            }
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters here. initState comes first so startPlayback receives the new handler, then
     * the session restarts from the saved window and both timers restart. playbackEngine must be
     * non-null, which onResume checks.
     */
    final void restartPlayback()
    {
        initState();
        showReconnecting();
        startClockTimer();
        playbackEngine.startPlayback(ChannelController.beginCalendar, ChannelController.endCalendar, messageHandler);
        startProgressTimer();
    }

    /**
     * Opens the notification shade through the hidden StatusBarManager by reflection. The method
     * is expand up to API 16 and expandNotificationsPanel after that. Any failure is silently
     * ignored.
     */
    final void expandStatusBar()
    {
        int sdkInt = Build.VERSION.SDK_INT;
        try
        {
            Object statusBarService = MainFrameActivity.instance.getSystemService("statusbar");
            Class<?> statusBarManagerClass = Class.forName("android.app.StatusBarManager");
            if (statusBarService != null)
            {
                Method method;
                if (sdkInt <= 16)
                {
                    method = statusBarManagerClass.getMethod("expand");
                    method.setAccessible(true);
                    method.invoke(statusBarService);
                }
                else
                {
                    method = statusBarManagerClass.getMethod("expandNotificationsPanel");
                }
                method.setAccessible(true);
                method.invoke(statusBarService);
            }
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Full teardown used by onPause. It closes the stream and UI, cancels both timers, and drops
     * all queued messages before clearing the handler, so no stale message reaches a torn-down
     * view.
     */
    public void finishPlayback()
    {
        NvrPlaybackSession.logInfo("before finish");
        closePlayback();
        if (progressTimer != null)
        {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (messageHandler != null)
        {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        if (clockTimer != null)
        {
            clockTimer.cancel();
            clockTimer = null;
        }
        NvrPlaybackSession.logInfo("after finish");
    }

    /**
     * Does nothing unless playing. A paused stream is resumed first, because speed changes apply
     * to running playback. applySpeed then clamps the new level.
     */
    public void changeSpeed(int direction)
    {
        if (isPlaying)
        {
            if (isPaused)
            {
                isPaused = false;
                playbackEngine.resumePlayback();
            }
            switch (direction)
            {
                case ZOOM_IN:
                    zoomLevel++;
                    applySpeed();
                    break;
                case ZOOM_OUT:
                    zoomLevel--;
                    applySpeed();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Writes the static field, so the channel is shared by every instance of this fragment.
     */
    public void setChannelManager(ChannelItem channel)
    {
        channelManager = channel;
    }

    /**
     * Logs only when NvrPlaybackSession.DEBUG_LOG is set.
     */
    public void logInfo(String msg)
    {
        if (NvrPlaybackSession.DEBUG_LOG)
        {
            Log.i(TAG, msg);
        }
    }

    /**
     * Keeps the portrait record button and the full-screen toolbar's jumpButton showing the same
     * state.
     */
    public void setRecordSelected(boolean selected)
    {
        recordButton.setSelected(selected);
        fullScreenToolBar.jumpButton.setSelected(selected);
    }

    /**
     * Runs StreamStatusRunnable on a new background thread, and only when a session exists.
     */
    public void refreshStateAsync()
    {
        if (playbackEngine != null)
        {
            new Thread(new StreamStatusRunnable(this)).start();
        }
    }

    /**
     * Error-level log, also gated by NvrPlaybackSession.DEBUG_LOG.
     */
    public void logError(String msg)
    {
        if (NvrPlaybackSession.DEBUG_LOG)
        {
            Log.e(TAG, msg);
        }
    }

    /**
     * Looks the device up by id in the database and counts it as P2P when its registration type is
     * ip_server. Ids of zero or below, and ids not found, give false.
     */
    public boolean isP2pDevice(int nvrId)
    {
        boolean isP2p = false;
        if (nvrId > 0)
        {
            DeviceInfo info = DB_Operators.getInstance(MainFrameActivity.instance).DBGetCamBasicInfoByID(nvrId);
            if (info != null && MainFrameActivity.instance.getString(R.string.ip_server).equals(info.getRegistrationType()))
            {
                isP2p = true;
            }
        }
        return isP2p;
    }

    /**
     * Pauses only at normal speed. At any other speed, or when paused, it resumes and returns to
     * 1x. For example, at zoomLevel 2 the button drops to normal speed instead of pausing.
     * Afterwards it always refreshes stream status and posts MSG_UPDATE_SPEED, even when not
     * playing.
     */
    public void togglePlayPause()
    {
        if (isPlaying)
        {
            if (!isPaused && zoomLevel == 0)
            {
                if (playbackEngine != null)
                {
                    playbackEngine.pausePlayback();
                }
                isPaused = true;
                playPauseButton.setBackgroundResource(R.drawable.playback_play_selector);
                fullScreenToolBar.playButton.setBackgroundResource(R.drawable.pbfull_play_selector);
            }
            else
            {
                if (playbackEngine != null)
                {
                    playbackEngine.resumePlayback();
                    if (zoomLevel != 0)
                    {
                        zoomLevel = 0;
                        playbackEngine.setSpeed(zoomLevel);
                        speedMultiplier = 1.0f;
                    }
                }
                isPaused = false;
                playPauseButton.setBackgroundResource(R.drawable.playback_pause_selector);
                fullScreenToolBar.playButton.setBackgroundResource(R.drawable.pbfull_pause_selector);
            }
        }
        refreshStateAsync();
        Message message = messageHandler.obtainMessage(MSG_UPDATE_SPEED);
        messageHandler.sendMessage(message);
    }

    /**
     * A nonzero level in -2..5 is kept, and the play icon shows so the next press of play or pause
     * goes back to normal speed. Anything else resets to 0 with the pause icon. For example,
     * stepping up from 5 to 6 falls back to 0 at 1.0x. The result goes to the session and the
     * handler.
     */
    public void applySpeed()
    {
        if (zoomLevel != 0 && zoomLevel <= 5 && zoomLevel >= -2)
        {
            playPauseButton.setBackgroundResource(R.drawable.playback_play_selector);
            fullScreenToolBar.playButton.setBackgroundResource(R.drawable.pbfull_play_selector);
        }
        else
        {
            zoomLevel = 0;
            playPauseButton.setBackgroundResource(R.drawable.playback_pause_selector);
            fullScreenToolBar.playButton.setBackgroundResource(R.drawable.pbfull_pause_selector);
        }
        updateSpeedMultiplier();
        playbackEngine.setSpeed(zoomLevel);
        Message message = messageHandler.obtainMessage(MSG_UPDATE_SPEED);
        messageHandler.sendMessage(message);
    }

    /**
     * Looks up the record dot on each call, calls saveRecord, then reads m_bRecord to set the
     * button, dot, full-screen jumpButton and live view icon together.
     */
    public void updateRecordState()
    {
        recordIndicator = (ImageView) playerInfoLayout.findViewById(R.id.view_record_dot);
        if (liveView != null && liveView.camera != null)
        {
            liveView.camera.saveRecord();
            if (liveView.camera.m_bRecord)
            {
                recordButton.setSelected(true);
                if (recordIndicator != null)
                {
                    recordIndicator.setVisibility(View.VISIBLE);
                }
                fullScreenToolBar.jumpButton.setSelected(true);
                liveView.recordIcon.setSelected(true);
            }
            else
            {
                recordButton.setSelected(false);
                if (recordIndicator != null)
                {
                    recordIndicator.setVisibility(View.GONE);
                }
                fullScreenToolBar.jumpButton.setSelected(false);
                liveView.recordIcon.setSelected(false);
            }
        }
    }

    /**
     * Releases the camera, stops the session, hides the video and status views, and resets speed,
     * flags and both bars. It does not stop the timers; finishPlayback does that.
     */
    public void closePlayback()
    {
        if (camera != null)
        {
            camera.unInitCam();
            camera = null;
        }
        if (playbackEngine != null)
        {
            playbackEngine.stopPlayback();
        }
        if (liveView != null)
        {
            playState = -1;
            statusText.setText("");
            glView.setVisibility(View.INVISIBLE);
            loadingBar.setVisibility(View.INVISIBLE);
            reconnectButton.setVisibility(View.INVISIBLE);
        }
        zoomLevel = 0;
        isPlaying = false;
        isPaused = false;
        playPauseButton.setBackgroundResource(R.drawable.playback_play_selector);
        fullScreenToolBar.playButton.setBackgroundResource(R.drawable.pbfull_play_selector);
        timeBar.reset();
        fullScreenToolBar.timeBar.reset();
    }

    /**
     * P2P devices only get an unsupported message, and the sound state stays unchanged. The
     * portrait and full-screen buttons are kept selected together.
     */
    public void toggleSound()
    {
        if (camera != null)
        {
            if (isP2pDevice(camera.getNvrId()))
            {
                MainFrameActivity.instance.showMessage(MainFrameActivity.instance.getString(R.string.p2p_model_unsupported));
            }
            else
            {
                if (isSoundOff)
                {
                    camera.SoundOff();
                    soundButton.setSelected(false);
                    fullScreenToolBar.soundButton.setSelected(false);
                }
                else
                {
                    camera.SoundOn();
                    soundButton.setSelected(true);
                    fullScreenToolBar.soundButton.setSelected(true);
                }
                isSoundOff = !isSoundOff;
            }
        }
    }

    /**
     * Saves a JPEG frame through the camera, if one exists.
     */
    public void takeSnapshot()
    {
        if (camera != null)
        {
            camera.saveJpg();
        }
    }

    /**
     * Toggles zoom mode, but only while playing. Leaving zoom mode sets lockState to 0 and shows
     * "camera name + stream on". Entering it sets lockState to -1 and shows the zoom mode text.
     */
    public void toggleLock()
    {
        if (isPlaying)
        {
            if (lockButton.isSelected())
            {
                liveView.stopZoom();
                liveView.zoomed = false;
                lockButton.setSelected(false);
                fullScreenToolBar.zoomButton.setSelected(false);
                lockState = 0;
                liveView.nameText.setText(liveView.camera.m_sCamName + " "
                        + MainFrameActivity.instance.getText(R.string.live_view_stream_on));
            }
            else
            {
                liveView.startZoom();
                lockButton.setSelected(true);
                fullScreenToolBar.zoomButton.setSelected(true);
                lockState = -1;
                liveView.nameText.setText(MainFrameActivity.instance.getText(R.string.live_view_zoom_mode));
            }
        }
    }

    /**
     * Every button is ignored until a session exists and setControlsEnabled(true) has been called.
     */
    @Override
    public void onClick(View view)
    {
        if (playbackEngine != null && controlsEnabled)
        {
            switch (view.getId())
            {
                case R.id.snapshot_button:
                    takeSnapshot();
                    break;
                case R.id.slow_play_button:
                    changeSpeed(ZOOM_OUT);
                    break;
                case R.id.stop_start_button:
                    togglePlayPause();
                    break;
                case R.id.fast_play_button:
                    changeSpeed(ZOOM_IN);
                    break;
                case R.id.sound_button:
                    toggleSound();
                    break;
                case R.id.record_button:
                    updateRecordState();
                    break;
                case R.id.playback_button:
                    toggleLock();
                    break;
                case R.id.playback_stop_layout:
                    closePlayback();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the current resource orientation. Landscape hides the top bar and time bar, shows the
     * full-screen overlay with its toolbar at the bottom centre, removes the divider margins and
     * switches the window flags. Portrait reverses this and restores 55dp margins.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            topBar.setVisibility(View.GONE);
            timeBarLayout.setVisibility(View.GONE);
            fullScreenContainer.setVisibility(View.VISIBLE);
            ((RelativeLayout) ((RelativeLayout) rootView.findViewById(R.id.playbackContainer)).getParent())
                    .setBackgroundColor(Color.rgb(30, 30, 30));
            View topView = playerContainer.findViewById(R.id.HDividerT);
            View bottomView = playerContainer.findViewById(R.id.HDividerB);
            RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            topParams.topMargin = 0;
            bottomParams.bottomMargin = 0;
            topView.setLayoutParams(topParams);
            bottomView.setLayoutParams(bottomParams);
            MainFrameActivity.instance.getWindow().clearFlags(2048);
            MainFrameActivity.instance.getWindow().addFlags(1024);
            isFullScreen = true;
            RelativeLayout.LayoutParams toolBarParams =
                    (RelativeLayout.LayoutParams) fullScreenToolBar.getLayoutParams();
            toolBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            toolBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            fullScreenToolBar.setLayoutParams(toolBarParams);
            // In landscape, lockState follows whether zoom mode is on.
            if (lockButton.isSelected())
            {
                lockState = -1;
            }
            else
            {
                lockState = 0;
            }
        }
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            MainFrameActivity.instance.getWindow().clearFlags(1024);
            MainFrameActivity.instance.getWindow().addFlags(2048);
            isFullScreen = false;
            topBar.setVisibility(View.VISIBLE);
            lockButton.isSelected();
            recordButton.isSelected();
            timeBarLayout.setVisibility(View.VISIBLE);
            fullScreenContainer.setVisibility(View.INVISIBLE);
            ((RelativeLayout) ((RelativeLayout) rootView.findViewById(R.id.playbackContainer)).getParent())
                    .setBackgroundResource(R.drawable.realplay_view_bg);
            fullScreenToolBar.toolbarShown = false;
            lockState = -1;
            // 55dp converted to pixels; for example, 110 px at a density of 2.0.
            int margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55.0f,
                    getResources().getDisplayMetrics()));
            View topView = playerContainer.findViewById(R.id.HDividerT);
            View bottomView = playerContainer.findViewById(R.id.HDividerB);
            RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomView.getLayoutParams();
            topParams.topMargin = margin;
            bottomParams.bottomMargin = margin;
            topView.setLayoutParams(topParams);
            bottomView.setLayoutParams(bottomParams);
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        NvrPlaybackSession.logInfo("Life-onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        NvrPlaybackSession.logInfo("Life-onCreateView");
        // initState must come first because playChannel, reached through initData, passes
        // messageHandler to the session. initViews must come before initData because playChannel
        // writes to the views.
        initState();
        initViews(inflater, container);
        setListeners();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        NvrPlaybackSession.logInfo("Life-onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView()
    {
        NvrPlaybackSession.logInfo("Life-onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        NvrPlaybackSession.logInfo("Life-onDetach");
        super.onDetach();
    }

    @Override
    public void onPause()
    {
        NvrPlaybackSession.logInfo("Life-onPause");
        // Saves the bar's middle time as the resume point, but only while a session or login
        // handle is valid and playback has not ended.
        if (playbackEngine != null && timeBar != null && !isPlaybackEnded
                && (NvrPlaybackSession.isValidHandle(playbackEngine.getSessionId())
                || NvrPlaybackSession.isPositiveHandle(playbackEngine.getLoginId())))
        {
            playbackEngine.lastPlayTime = timeBar.getMiddleCalendar().getTimeInMillis();
        }
        if (playbackEngine != null && playbackEngine.state == 3)
        {
            playbackEngine.setState(0);
        }
        if (camera != null)
        {
            camera.unInitCam();
        }
        releaseWakeLock();
        if (camera != null)
        {
            camera.unInitCam();
        }
        // Always tears down timers and the handler. onResume relies on the saved lastPlayTime to
        // decide whether to restart.
        finishPlayback();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        NvrPlaybackSession.logInfo("Life-onResume");
        // The first resume after creation only clears the flag, since initData has already started
        // playback. Later resumes restart only when a session exists, playback has not ended and a
        // resume point was saved.
        if (isFirstComing)
        {
            isFirstComing = false;
        }
        else if (playbackEngine != null && !isPlaybackEnded && playbackEngine.lastPlayTime > 0)
        {
            Log.i(TAG, "isFirstComing=" + isFirstComing + ",isPlaybackEnd=" + isPlaybackEnded
                    + ",ndkPlayback.lastPlayTimeInMillis=" + playbackEngine.lastPlayTime);
            restartPlayback();
        }
        acquireWakeLock();
        super.onResume();
    }

    @Override
    public void onStart()
    {
        NvrPlaybackSession.logInfo("Life-onStart");
        super.onStart();
    }

    @Override
    public void onStop()
    {
        NvrPlaybackSession.logInfo("Life-onStop");
        super.onStop();
    }
}
