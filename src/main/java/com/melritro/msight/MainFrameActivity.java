/*
 * Runs the app's main screen: a sliding side menu, a title bar with a left and a right button, a
 * bottom bar, and one content area whose page is swapped by switchFragment. The pair currentPage
 * and currentFragment drives everything: showPage sets the title and buttons for a page, and
 * onClick and onKeyDown choose the next or previous page from those two values. Static fields such
 * as instance, cameraManager and realPlayFragment are shared with other classes, and onCreate has
 * to fill them before anything else uses them. The activity also checks new or edited cameras
 * against the database, opens NVR playback sessions through NvrCtrl, and sets up a password check
 * across pause and resume through the "mydata" preferences.
 */
package com.melritro.msight;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zalrinor.component.ComponentManager;
import com.zalrinor.database.DB_MsCam;
import com.zalrinor.database.DB_MsFavorites;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.realplay.RealPlayFragment;
import com.zalrinor.realplay.favorites.FavoritesDeviceAddFragment;
import com.zalrinor.realplay.favorites.FavoritesFragment;
import com.zalrinor.realplay.favorites.FavoritesListFragment;
import com.zalrinor.userguide.GuideFragment;
import com.zalrinor.userguide.WelcomeActivity;
import com.zalrinor.usersetting.HelpFragment;
import com.zalrinor.usersetting.ModifyPwdFragment;
import com.zalrinor.usersetting.MoreSettingsFragment;
import com.zalrinor.usersetting.PasswordSettingFragment;
import com.zalrinor.usersetting.PwdCheckFragment;
import com.zalrinor.usersetting.PwdSettingsFragment;
import com.zalrinor.usersetting.SettingFragment;
import com.zalrinor.usersetting.SettingsFragment;
import com.zalrinor.widget.AppUtils;
import com.zalrinor.channelmanager.ChannelController;
import com.zalrinor.channelmanager.ChannelItem;
import com.zalrinor.channelmanager.ChannelManagerFragment;
import com.zalrinor.devicemanager.DeviceManageFragment;
import com.zalrinor.devicemanager.DeviceManagerFragment;
import com.zalrinor.mediacenter.GalleryImageFragment;
import com.zalrinor.mediacenter.MediaCenterFragment;
import com.zalrinor.mediacenter.VideoPlayerFragment;
import com.jaltalin.alarm.AlarmSettingsFragment;
import com.jaltalin.alarm.AlarmMessageFragment;
import com.jaltalin.alarm.AlarmPushFragment;
import com.jaltalin.alarm.MyReceiver;
import com.jaltalin.devicemanage.DeviceEditFragment;
import com.jaltalin.devicemanage.DeviceListFragment;
import com.jaltalin.playback.NvrCtrl;
import com.jaltalin.playback.NvrPlaybackSession;
import com.jaltalin.playback.PlaybackFragment;
import com.jaltalin.playback.model.RespPlaybackInit;

import java.util.ArrayList;
import java.util.List;

import org.talroro.control.IpcCtl;
import org.talroro.control.NVRCtl;

/**
 * One activity hosts every page of the app, and it is the click listener for both title bar
 * buttons; onClick tells them apart by view id.
 */
@SuppressLint("HandlerLeak")
public class MainFrameActivity extends com.jeremyfeinstein.slidingmenu.lib.a.e implements View.OnClickListener {

    static {
        // These native libraries load once, when the class is first initialised, so they are in
        // place before onCreate builds the SDK objects. They load in the order listed, and if any
        // one is missing, class initialisation fails with an UnsatisfiedLinkError.
        System.loadLibrary("IOTCAPIs");
        System.loadLibrary("AVAPIs");

        System.loadLibrary("MsDiscovery");
        System.loadLibrary("MsOnvif");

        System.loadLibrary("sdkclient");
        System.loadLibrary("NVRCtl");
    }

    public static final int FIRST_OPTION = 0;
    public static final int SECOND_OPTION = 1;
    public static final int THIRD_OPTION = 2;
    public static final int FOURTH_OPTION = 3;
    public static final int DEFAULT_LIMIT = 64;
    /**
     * Set in onCreate and used as the Context for database and dialog calls in this class; it
     * stays null until onCreate has run.
     */
    public static MainFrameActivity instance = null;

    /**
     * True from the end of onResume until onPause, so it reports whether this activity is in the
     * foreground.
     */
    public static boolean active = false;
    /**
     * Built and started in initSdk. finish clears its running flag, so it has to exist before
     * finish is called.
     */
    public static IpcCtl cameraManager = null;

    /**
     * Created anew in each onCreate and dropped in finish.
     */
    public static ComponentManager componentManager = null;
    /**
     * One live view instance shared across page changes. switchFragment replaces it whenever a
     * RealPlayFragment is shown, and the back paths reset its "viewDeviceID_to_real" argument to
     * -1 before showing it again.
     */
    public static RealPlayFragment realPlayFragment = new RealPlayFragment();
    public static PlaybackFragment playbackFragment = new PlaybackFragment();
    public static String scannedCode = null;
    public int savedState;
    public int deviceCount;
    public TextView progressText;

    /**
     * The language code at creation time; onConfigurationChanged compares the new locale with it
     * to decide whether to restart.
     */
    public String language;
    /**
     * Only assigned in initLayout, so setSlidingTouchMode, showMenu, showContent and the
     * orientation handlers must not run before it.
     */
    protected SlidingMenu slidingMenu;
    public MenuFragment menuFragment;

    /**
     * Read once when the activity object is built; it controls only the extra debug logging below.
     */
    boolean debugEnabled = WelcomeActivity.debugMode;
    String logTag = "MainFrameActivity";
    // Fragments
    private Fragment savedFragment = null;
    /**
     * The page that was showing when switchFragment last saved a fragment; onResume uses it to
     * return to the right page after the password check.
     */
    private Page rootPage = Page.NONE;
    private RelativeLayout bottomBar;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;

    /**
     * The fragment now in the content area. onClick and onKeyDown cast it to the type they expect
     * for the current page, so it has to stay in step with currentPage.
     */
    Fragment currentFragment = null;
    /**
     * Changed only through showPage and the onResume password path; every onClick branch switches
     * on it.
     */
    private Page currentPage = Page.NONE;
    /**
     * onResume shows the password check only while this is true and sets it back to true
     * afterwards, so a false value skips the check for a single resume.
     */
    public boolean firstResume = true;
    /**
     * Created in onCreate with the notification sound loaded into soundId; onDestroy unloads and
     * releases both.
     */
    public SoundPool soundPool = null;
    public int soundId = -1;
    public int streamId = -1;
    public int frameCount = 0;

    // Fragments used for adding camera
    private DeviceEditFragment deviceEditFragment = null;
    /**
     * Created once by addDevice and then reused. It sits hidden next to deviceEditFragment in the
     * same container, and backToDeviceManager removes it when the add flow ends.
     */
    private DeviceListFragment deviceListFragment = null;
    /**
     * The page to return to when leaving the registration type list; openRegistrationType sets it
     * and backToDeviceEdit shows it again.
     */
    private Page previousPage = Page.DEVICE_ADD;

    public DB_MsCam currentCamera = null;

    DB_MsCam editingCam = null;
    /**
     * Fetched again by each existence check below instead of being cached once.
     */
    DB_Operators dbOperators = null;

    ProgressDialog exitDialog;
    int currentStep;

    public int alarmDeviceId = -1;
    public boolean isVisible = true;
    /**
     * A ResultHandler made in onCreate and handed to sdkInitAllModule, so NVR session replies can
     * reach the UI thread; it is null until onCreate runs.
     */
    Handler uiHandler = null;
    private final int bufferSize = 16 * 1024;
    private final int msgCodeOne = 0x107;
    private final int msgCodeTwo = 0x108;

    boolean alarmEnabled = false;
    Dialog alertDialog = null;
    int lastRequest = -1;
    /**
     * Open NVR sessions. Each entry's type is compared with a device id in cancelNvrNotification
     * and passed as a camera id in onResume; initNvrSession removes the entry for a session it
     * replaces.
     */
    public List<SessionInfo> sessionList = new ArrayList<SessionInfo>();
    public NVRCtl nvrCtl = new NVRCtl();
    public List nvrList = new ArrayList();
    /**
     * Holds checkValue's last result: 0 when the camera passed every check, otherwise the string
     * resource id of the first failed check.
     */
    public int errorResId = 0;
    /**
     * Set to the non-cancelable dialog shown while AddCamTask or ModifyCamTask runs on its own
     * thread.
     */
    public Dialog loadingDialog = null;
    final Handler camResultHandler = new MessageHandler(this);
    int modifiedCamId = -1;
    boolean isModifying = false;
    int syncProgress = 0;
    Dialog syncProgressDialog = null;
    /**
     * Set by startActivityFromFragment, read by onPause to decide whether to re-arm the password
     * check, and cleared in onResume.
     */
    public boolean waitingForResult = false;
    public int alarmCount = 0;
    public int currentFavoritesId = 0;
    public List mediaItems = new ArrayList();
    public static boolean liveViewChanged = false;
    public static AudioBufferPool audioBuffers = new AudioBufferPool();

    /**
     * If no DB_Operators instance is available, this returns true. checkValue reads that as
     * "already exists" and rejects the entry rather than saving a camera it could not check. The
     * IP and port check, the IP check and checkCamNameExist behave the same way.
     */
    private boolean checkCamSnOrMacExist(int devID, String registrationData, int p2PType) {
        dbOperators = DB_Operators.getInstance(instance);
        if (dbOperators != null)
            return dbOperators.DBIsCamRealSNorMacExist(devID, registrationData, p2PType);
        else
            return true;
    }

    private boolean checkCamIpPortExist(int devID, String ip, String port) {
        dbOperators = DB_Operators.getInstance(instance);
        if (dbOperators != null)
            return dbOperators.DBIsCamRealIpAndPortExist(devID, ip, port);
        else
            return true;
    }

    private boolean checkCamIpExist(int devID, String ip) {
        dbOperators = DB_Operators.getInstance(instance);
        if (dbOperators != null)
            return dbOperators.DBIsCamRealIpExist(devID, ip);
        else
            return true;
    }

    /**
     * Must run before any code that touches the buttons, bars or title; onCreate calls it before
     * initSdk and initLayout. Both buttons share this activity as their listener.
     */
    private void initViews() {
        bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
        titleView = (TextView) findViewById(R.id.txt_title);
        leftButton = (Button) findViewById(R.id.btn_previousframe);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.btn_nextframe);
        rightButton.setOnClickListener(this);
    }

    /**
     * Confirm is handled by PasswordCheckListener and cancel by CancelClickListener. The method
     * returns true in every case.
     */
    private boolean showExitDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getText(R.string.app_name)).setMessage(getText(R.string.exit_app_info))
                .setPositiveButton(getText(R.string.confirm), new PasswordCheckListener(this))
                .setNegativeButton(getText(R.string.cancel), new CancelClickListener(this))
                .create();
        dialog.show();

        return true;
    }

    /**
     * Returns the string id of the first failed check, or 0 if all pass, and stores the same value
     * in errorResId. The checks run in this order: name, then the address or serial/MAC part
     * chosen by registration type, then username, then password. For example, a camera with a name
     * and a manual address but an empty username returns alert_input_username.
     */
    public int checkValue(DB_MsCam cam) {
        Log.i(logTag, "check value begin");
        errorResId = 0;
        // On the add page the camera is treated as new, with device id -1, before its name is
        // compared with stored cameras.
        if (currentPage == Page.DEVICE_ADD) {
            cam.setDevID(-1);
        }
        if (cam.getCamName().isEmpty()) {
            errorResId = R.string.alert_input_name;
            Log.i(logTag, "check value end");
            return errorResId;
        } else if (checkCamNameExist(cam.getDevID(), cam.getCamName())) {
            errorResId = R.string.alert_name_exist;
            Log.i(logTag, "check value end");
            return errorResId;
        }

        // check IP or SN or MAC
        if (getString(R.string.manually).trim().equals(cam.getRegistrationType().trim())) {
            if (cam.getAddress().trim().isEmpty()) {
                errorResId = R.string.alert_input_address;
                Log.i(logTag, "check value end");
                return errorResId;
            } else {
                // The real IP is taken from getIP, and a null result is reported to the user as an
                // incorrect IP.
                cam.setRealIP(cam.getIP());
                if (cam.getRealIP() == null) {
                    errorResId = R.string.alert_input_correct_ip;
                    Log.i(logTag, "check value end");
                    return errorResId;
                }

                // The duplicate IP and port check uses whatever port string is set, and it runs
                // before the empty port check below.
                if (checkCamIpPortExist(cam.getDevID(), cam.getRealIP(), cam.getPortStr())) {
                    errorResId = R.string.alert_ip_port_exist;
                    Log.i(logTag, "check value end");
                    return errorResId;
                }
                if (cam.getPortStr().isEmpty()) {
                    errorResId = R.string.alert_input_port;
                    Log.i(logTag, "check value end");
                    return errorResId;
                }
            }
        } else if (getString(R.string.sn).trim().equals(cam.getRegistrationType())) {
            // P2P type 1 needs a serial number and type 2 needs a MAC. A blank value after
            // trimming fails the same way as a null one.
            if (cam.getP2PType() == 1) {
                if (cam.getSN() == null || TextUtils.isEmpty(cam.getSN().trim())) {
                    errorResId = R.string.alert_input_sn;
                    Log.i(logTag, "check value end");
                    return errorResId;
                }
            } else if (cam.getP2PType() == 2) {
                if (cam.getMac() == null || TextUtils.isEmpty(cam.getMac().trim())) {
                    errorResId = R.string.alert_input_mac;
                    Log.i(logTag, "check value end");
                    return errorResId;
                }
            }
            if (currentPage == Page.DEVICE_ADD) {
                cam.setDevID(-1);
            }
            // The value checked for duplicates is the serial number for type 1 and the MAC for
            // type 2. For any other type it stays the empty string.
            String registrationData = "";
            if (cam.getP2PType() == 1) {
                registrationData = cam.getSN();
            } else if (cam.getP2PType() == 2) {
                registrationData = cam.getMac();
            }

            if (checkCamSnOrMacExist(cam.getDevID(), registrationData, cam.getP2PType())) {
                if (cam.getP2PType() == 1)
                    errorResId = R.string.alert_sn_exist;
                else if (cam.getP2PType() == 2)
                    errorResId = R.string.alert_mac_exist;
                Log.i(logTag, "check value end");
                return errorResId;
            }
        } else {
            // A registration type that matches neither string skips all address and ID checks and
            // goes straight to the username and password checks.
            Log.i("checkValue", "no find RegistrationType");
        }

        // Username and password are checked last, so an address or ID error is reported before a
        // missing credential.
        if (cam.getUsername().isEmpty()) {
            errorResId = R.string.alert_input_username;
            Log.i(logTag, "check value end");
            return errorResId;
        }
        if (cam.getPassword().isEmpty()) {
            errorResId = R.string.alert_input_password;
            Log.i(logTag, "check value end");
            return errorResId;
        }
        Log.i(logTag, "check value end");
        return errorResId;
    }

    /**
     * Replaces the playback session of NVR nvrId. It shuts down the old session, drops its
     * SessionInfo, resets the camera's extra id in the database to 0, then reads the device record
     * and starts a new session over TCP or P2P. It returns null when the registration type matches
     * neither string or the P2P type is neither 1 nor 2.
     */
    public RespPlaybackInit initNvrSession(int nvrId, long sessionId, long loginId) {
        NvrCtrl nvrCtrl = new NvrCtrl();
        RespPlaybackInit respPlaybackInit = null;
        Log.i("main frame activity ", ">>>>>>>>>>>>>  the old sid = " + sessionId
                + ", the old loginID = " + loginId);
        // Because && binds tighter than ||, this reads (sessionId is neither 0 nor -1) or loginId
        // > 0. For example, sessionId 5 with loginId 0 shuts down, sessionId 0 with loginId 3
        // shuts down, and sessionId -1 with loginId 0 does not.
        if (sessionId != 0 && sessionId != -1 || loginId > 0) {
            nvrCtrl.sdkDeinit(sessionId, loginId);
        }

        if (NvrPlaybackSession.isValidHandle(sessionId) || NvrPlaybackSession.isPositiveHandle(loginId)) {
            // Only the first entry whose sid or loginID matches is removed. The loop breaks right
            // after the removal, so the for-each iterator is never advanced over the changed list,
            // which would throw ConcurrentModificationException.
            for (SessionInfo session : (List<SessionInfo>) sessionList) {
                if (session.getSid() == sessionId) {
                    sessionList.remove(session);
                    break;
                }
                if (session.getLoginID() == loginId) {
                    sessionList.remove(session);
                    break;
                }
            }
        }
        DB_Operators dbOperators = DB_Operators.getInstance(MainFrameActivity.instance);
        dbOperators.DBModifyCamExtraIdByCamID(nvrId, 0);

        DeviceInfo deviceInfo = dbOperators.DBGetCamBasicInfoByID(nvrId);
        // 以TCP连接
        if (getResources().getString(R.string.manually).equals(deviceInfo.getRegistrationType())) {
            // A manual device connects over "tcp" with its resolved address and HTTP port. The P2P
            // branches below use the serial number (type 1) or MAC (type 2) with the fixed port
            // 1100.
            respPlaybackInit =
                    nvrCtrl.sdkInitAllModule(MainFrameActivity.instance, "tcp",
                            deviceInfo.getResolvedAddress(), deviceInfo.getHttpPort(), deviceInfo.getUsername(),
                            deviceInfo.getPassword(), nvrId, deviceInfo.getName(),
                            deviceInfo.getP2PType(), uiHandler);
        } else if (getResources().getString(R.string.sn).equals(deviceInfo.getRegistrationType())) {
            if (deviceInfo.getP2PType() == 1) {
                // 以P2P连接
                respPlaybackInit =
                        nvrCtrl.sdkInitAllModule(MainFrameActivity.instance, "p2p",
                                deviceInfo.getSerialNumber(), 1100, deviceInfo.getUsername(),
                                deviceInfo.getPassword(), nvrId, deviceInfo.getName(),
                                deviceInfo.getP2PType(), uiHandler);
            } else if (deviceInfo.getP2PType() == 2) {
                // 以P2P连接
                respPlaybackInit =
                        nvrCtrl.sdkInitAllModule(MainFrameActivity.instance, "p2p",
                                deviceInfo.getMacAddress(), 1100, deviceInfo.getUsername(),
                                deviceInfo.getPassword(), nvrId, deviceInfo.getName(),
                                deviceInfo.getP2PType(), uiHandler);
            }
        }
        return respPlaybackInit;
    }

    /**
     * The drawable is applied only when the button is shown. A hidden button is INVISIBLE rather
     * than GONE, so it keeps its space in the title bar.
     */
    public void setRightButton(int drawableId, boolean isVisible) {

        if (isVisible) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setBackgroundResource(drawableId);
        } else {
            rightButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setSavedFragment(Fragment savedFragment) {
        this.savedFragment = savedFragment;
    }

    // 报警开关
    public void cancelNvrNotification(DeviceInfo device) {
        // If a session exists whose type equals the device id, its alarm switch is sent through
        // nvrCtl with the final argument 0, and the method returns. Only when no session matches
        // does RemoveUncloseAlarmTask run on a new thread.
        for (int i = 0; i < sessionList.size(); i++) {
            if (device.getId() == ((SessionInfo) sessionList.get(i)).getType()) {
                nvrCtl.switchAlarmStatus(((SessionInfo) sessionList.get(i)).getSid(), ((SessionInfo) sessionList.get(i))
                        .getLoginID(), cn.jpush.android.b.f.e(getApplicationContext()), 0);
                return;
            }

        }
        new Thread(new RemoveUncloseAlarmTask(this, device)).start();
    }

    public void setMenuFragment(MenuFragment menuFragment) {
        this.menuFragment = menuFragment;
    }

    public void setRootPage(Page rootPage) {
        this.rootPage = rootPage;
    }

    public boolean checkCamNameExist(int devID, String name) {
        dbOperators = DB_Operators.getInstance(instance);
        if (dbOperators != null)
            return dbOperators.DBIsCamNameExist(devID, name);
        else
            return true;
    }

    /**
     * Opens a playback connection in the same way as initNvrSession, but without session
     * bookkeeping, database updates or a UI handler, and it uses the plain address instead of the
     * resolved one. It returns null when the SDK reports a non-zero exceptionId or when no branch
     * matches.
     */
    public RespPlaybackInit initDevicePlayback(DeviceInfo infoDev) {
        NvrCtrl nvrCtrl = new NvrCtrl();
        RespPlaybackInit respPlaybackInit = null;
        // 以TCP连接
        if (getResources().getString(R.string.manually).equals(infoDev.getRegistrationType())) {
            respPlaybackInit =
                    nvrCtrl.sdkInit("tcp", infoDev.getAddress(), infoDev.getHttpPort(), infoDev.getUsername(),
                            infoDev.getPassword(), infoDev.getP2PType());
            // A non-zero exceptionId means init failed, and null is returned.
            if (respPlaybackInit.exceptionId != 0) {
                if (debugEnabled) {
                    Log.i(logTag, "ip getNVRInitResp failed, not ERR_NONE");
                }
                return null;
            }
        } else if (getResources().getString(R.string.sn).equals(infoDev.getRegistrationType())) {
            if (infoDev.getP2PType() == 1) {
                respPlaybackInit =
                        nvrCtrl.sdkInit("p2p", infoDev.getSerialNumber(), 1100, infoDev.getUsername(),
                                infoDev.getPassword(), infoDev.getP2PType());
            } else if (infoDev.getP2PType() == 2) {
                respPlaybackInit =
                        nvrCtrl.sdkInit("p2p", infoDev.getMacAddress(), 1100, infoDev.getUsername(),
                                infoDev.getPassword(), infoDev.getP2PType());
            }
            if (respPlaybackInit == null || respPlaybackInit.exceptionId != 0) {
                if (debugEnabled) {
                    Log.i(logTag, "p2p getNVRInitResp failed, not ERR_NONE");
                }
                return null;
            }
        }
        return respPlaybackInit;
    }

    public void setSlidingTouchMode(int mode) {
        // Only a mode of exactly 1 turns off swiping on the content; every other value allows
        // swiping from the margin.
        if (mode == 1) {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        } else {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        }
    }

    public void setLeftButton(int drawableId, boolean isVisible) {
        if (isVisible) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setBackgroundResource(drawableId);
        } else {
            leftButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setCurrentFragment(Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    /**
     * Records the page, marks it in the menu, then sets the title and both buttons to fit it.
     * menuFragment must already exist, which initLayout ensures. NONE, and any page without a
     * case, leaves the title and buttons as they were.
     */
    public void showPage(Page page) {
        this.currentPage = page;
        menuFragment.setSelectedPage(currentPage);

        switch (currentPage) {
            case LIVEVIEW:
                // The String overload defined in this class is the most specific match here, so
                // the text goes into titleView rather than the activity's own title.
                setTitle((String) getText(R.string.title_liveview));
                setRightButton(R.drawable.v3_top_ptz, true);
                setLeftButton(R.drawable.v3_top_menu, true);
                break;
            case PLAYBACK:
                setTitle((String) getText(R.string.title_playback));
                setRightButton(R.drawable.v3_top_ptz, true);
                setLeftButton(R.drawable.v3_top_menu, true);
                break;
            case DEVICE_MANAGER:
                setTitle((String) getText(R.string.title_device));
                setRightButton(R.drawable.v3_top_custom, true);
                setLeftButton(R.drawable.v3_top_menu, true);
                break;
            case GENERAL:
                setTitle((String) getText(R.string.title_general));
                setRightButton(R.drawable.v3_top_settings, false);
                setLeftButton(R.drawable.v3_top_menu, true);
                break;
            case RPCHANNEL:
                setTitle((String) getText(R.string.title_liveview_channelmanager));
                setRightButton(R.drawable.v3_top_all, true);
                setLeftButton(R.drawable.v3_top_menu, true);
                break;
            case PBCHANNEL:
                setTitle((String) getText(R.string.title_liveview_channelmanager));
                setRightButton(R.drawable.v3_top_all, true);
                setLeftButton(R.drawable.v3_top_menu, true);
                break;
            case MEDIA_CENTER:
                setTitle((String) getText(R.string.title_LocalMediaCenter));
                setRightButton(R.drawable.v3_top_owndevice, true);
                setLeftButton(R.drawable.v3_top_menu, true);
                break;

            case FAVORITES:
                setTitle(getText(R.string.title_favorites).toString());
                setRightButton(R.drawable.v3_top_addto, true);
                setLeftButton(R.drawable.v3_top_menu, true);
                break;
            case HELP:
                setTitle(getText(R.string.title_help).toString());
                setRightButton(R.drawable.v3_top_settings, false);
                setLeftButton(R.drawable.v3_top_settings, true);
                break;
            case ABOUT:
                setTitle(getText(R.string.title_about).toString());
                setRightButton(R.drawable.v3_top_settings, false);
                setLeftButton(R.drawable.v3_top_settings, true);
                break;
            case PASSWORD_SET:
                setTitle(getText(R.string.title_set_password).toString());
                setRightButton(R.drawable.v3_top_settings, false);
                setLeftButton(R.drawable.v3_top_settings, true);
                break;
            case PASSWORD_MODIFY:
                setTitle(getText(R.string.title_modify_password).toString());
                setRightButton(R.drawable.v3_top_settings, false);
                setLeftButton(R.drawable.v3_top_settings, true);
                break;
            case PASSWORD_CHECK:
                setTitle(getText(R.string.title_input_password).toString());
                setRightButton(R.drawable.v3_top_settings, false);
                setLeftButton(R.drawable.v3_top_settings, false);
                // The password check page hides both buttons, unlike any other case.
                slidingMenu.c(false);
                break;
            case PASSWORD_PROTECTED:
                setTitle(getText(R.string.title_password_protected).toString());
                setRightButton(R.drawable.v3_top_settings, false);
                setLeftButton(R.drawable.v3_top_settings, true);
                break;
            case DEVICE_ADD:
                setTitle(getText(R.string.title_device_add).toString());
                setRightButton(R.drawable.v3_top_done, true);
                setLeftButton(R.drawable.v3_top_settings, true);
                break;
            case DEVICE_WATCH:
                setTitle(getText(R.string.title_device_watch).toString());
                setRightButton(R.drawable.v3_top_owndevice, true);
                setLeftButton(R.drawable.v3_top_settings, true);
                break;
            case DEVICE_EDIT:
                setTitle(getText(R.string.title_device_edit).toString());
                setRightButton(R.drawable.v3_top_done, true);
                setLeftButton(R.drawable.v3_top_settings, true);
                break;
            // The two favorites pages keep the title already shown. On FAVORITES_ADD that title
            // text becomes the group name when onClick saves the group.
            case FAVORITES_ADD:
                setRightButton(R.drawable.v3_top_done, true);
                setLeftButton(R.drawable.v3_top_settings, true);
                break;
            case FAVORITES_INFO:
                setRightButton(R.drawable.v3_top_owndevice, true);
                setLeftButton(R.drawable.v3_top_settings, true);
                break;
            case ALARM_PUSH:
                setTitle(getText(R.string.title_alarm_push).toString());
                setRightButton(R.drawable.v3_top_done, false);
                setLeftButton(R.drawable.v3_top_settings, true);
                break;
            case ALARM_MESSAGE:
                setTitle(getText(R.string.title_alarm_message).toString());
                setRightButton(R.drawable.v3_top_delete, true);
                setLeftButton(R.drawable.v3_top_menu, true);
                break;
            case REGISTRATION_TYPE:
                // getString is called on instance, which is this activity once onCreate has run.
                setTitle(instance.getString(R.string.title_registration_type));
                setLeftButton(R.drawable.v3_top_settings, true);
                setRightButton(0, false);
                break;
            case ALARM_INTERVAL_SET:
                setTitle(getText(R.string.title_alarm_interval_set).toString());
                setRightButton(R.drawable.v3_top_owndevice, false);
                setLeftButton(R.drawable.v3_top_settings, true);
                break;
            case CONFIGURATION:
                setTitle(getText(R.string.title_advanced_configuration).toString());
                setRightButton(R.drawable.v3_top_done, false);
                setLeftButton(R.drawable.v3_top_settings, true);
                break;
            case NONE:
                break;
            default:
                break;
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBottomBarVisible(boolean visible) {
        if (visible) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a dialog that cannot be cancelled and returns it; the caller must dismiss it.
     * progressText keeps a reference to the message view so later code can change the text while
     * the dialog is open.
     */
    public Dialog showLoadingDialog(int resId) {
        // Create the AlertDialog object and return it
        AlertDialog.Builder builder = new AlertDialog.Builder(instance);
        LayoutInflater inflater =
                (LayoutInflater) instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.loading_dialog_layout, null);
        progressText = (TextView) layout.findViewById(R.id.text_progress);
        progressText.setText(resId);

        builder.setView(layout);
        Dialog pd = builder.create();
        pd.setCancelable(false);
        pd.show();
        // set dialog width
        DisplayMetrics metrics = instance.getResources().getDisplayMetrics();
        // Converts 200 dp to pixels and adds 0.5 before the int cast to round. At density 2.0 this
        // gives (int) 400.5 = 400 px, and at 1.5 it gives 300 px.
        int dialogWidth = (int) (200 * metrics.density + 0.5f);
        // The width can only be set after show(), once the dialog's window exists.
        pd.getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);

        return pd;
    }

    /**
     * Replaces the content area with fragment. Unless the outgoing fragment is the password check,
     * it first saves the outgoing fragment as savedFragment and currentPage as rootPage, so after
     * a password check the saved target is still the page from before it. Callers that call
     * showPage first store the new page as rootPage instead.
     */
    public void switchFragment(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // 用fragment替换layout中的FrameLayout组件
        ft.replace(R.id.contentLayout, fragment);

        if (!(currentFragment instanceof PwdCheckFragment)) {
            setSavedFragment(currentFragment);
            setRootPage(currentPage);
        }

        // Keeps the static live view reference pointing at the instance actually shown.
        if (fragment instanceof RealPlayFragment) {
            realPlayFragment = (RealPlayFragment) fragment;
        }

        // commit only schedules the transaction, but currentFragment is updated at once. Code that
        // runs right after this sees the new fragment in the field before its view exists.
        ft.commit();
        setCurrentFragment(fragment);
    }

    public void showMessage(String str) {
        AppUtils.showToast(str);
    }

    public void setButtonsVisible(boolean visible) {
        if (visible) {
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.INVISIBLE);
            rightButton.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Needs addDevice to have run first, so that both fragments are in the container. The list is
     * shown over the hidden edit form rather than replacing it, which keeps the form's entries.
     * The page now showing is remembered so backToDeviceEdit can return to the add or the edit
     * title.
     */
    public void openRegistrationType(String selectedRegistration) {
        hideKeyboard();

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        ft.show(deviceListFragment);
        ft.hide(deviceEditFragment);

        ft.commit();

        currentFragment = deviceListFragment;

        deviceListFragment.filterList(selectedRegistration);

        // 记录前一个页面的类型，当点击左上角的设置button是跳转
        previousPage = currentPage;
        showPage(Page.REGISTRATION_TYPE);
    }

    /**
     * The reverse of openRegistrationType: it shows the edit form again, passes it the chosen
     * type, and restores the page title recorded in previousPage. The back paths pass null here.
     */
    public void backToDeviceEdit(String selectedRegistration) {

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        ft.hide(deviceListFragment);
        ft.show(deviceEditFragment);

        ft.commit();

        currentFragment = deviceEditFragment;
        ((DeviceEditFragment) currentFragment).applyRegistrationType(selectedRegistration);

        showPage(previousPage);
    }

    @Override
    public void finish() {
        // Stops the native worker loop before the activity finishes and drops the static component
        // manager. cameraManager must already exist, which initSdk in onCreate ensures.
        cameraManager.running = false;
        componentManager = null;
        super.finish();
    }

    /**
     * Starts the IPC control worker and sets its video coordinate type from the stored
     * "coordinateType" flag: 1 when true, 0 when false or not stored. The SD card path is set on
     * both a new NvrCtrl and the shared nvrCtl.
     */
    public void initSdk() {
        cameraManager = new IpcCtl();
        cameraManager.startWorker();
        SharedPreferences preferences = this.getSharedPreferences("mydata", 0);
        boolean coordinateType = preferences.getBoolean("coordinateType", false);
        if (coordinateType) {
            cameraManager.setVideoCoordianteType(1);
        } else {
            cameraManager.setVideoCoordianteType(0);
        }

        // Set the path of SD card
        NvrCtrl nvrCtrl = new NvrCtrl();
        nvrCtrl.setSdCardPath();

        // set the sd card path
        nvrCtl.setSdCardPath();
    }

    /**
     * Puts the live view in the content area, inflates the menu layout and places a new
     * MenuFragment in it, then sets up slidingMenu. It must run after initViews and before any
     * showPage call, since showPage uses menuFragment.
     */
    public void initLayout() {
        setCurrentFragment(realPlayFragment);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.contentLayout, currentFragment).commit();

        // layout behind the sliding menu
        a(R.layout.v3_slidingmenumain);

        menuFragment = new MenuFragment();
        FragmentManager fgManager = getFragmentManager();
        FragmentTransaction transaction = fgManager.beginTransaction();
        transaction.replace(R.id.menu, menuFragment);
        transaction.commit();

        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int sliderMenuOffset = 0;
        // With integer maths, a width of 1080 gives 720 > 250, so the offset is 360. A width of
        // 360 gives 240, which is not above 250, but 360 > 330, so the offset is 140. A width of
        // 320 falls through to the fixed 110.
        if (screenWidth * 2 / 3 > 250) {
            sliderMenuOffset = screenWidth * 1 / 3;
        } else if (screenWidth > 330) {
            sliderMenuOffset = screenWidth - 220;
        } else {
            sliderMenuOffset = 110;
        }

        slidingMenu = a();
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setBehindOffset(sliderMenuOffset);
        slidingMenu.setFadeEnabled(true);
        slidingMenu.setFadeDegree(0.5f);

        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);// 设置Touch后菜单的模式
        slidingMenu.setBehindScrollScale(1);
    }

    public Button getRightButton() {
        return rightButton;
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Fragment getSavedFragment() {
        return savedFragment;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public Page getRootPage() {
        return rootPage;
    }

    public Page getCurrentPage() {
        return currentPage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too quickly after the previous one are dropped before any page logic
        // runs.
        if (AppUtils.isFastClick() == true) {
            return;
        }
        switch (v.getId()) {
            // On the left button, top-level pages open the menu and sub-pages return to their
            // parent page. Each return replaces the content with a new fragment and then sets the
            // parent page.
            case R.id.btn_previousframe:
                switch (currentPage) {
                    case LIVEVIEW:
                    case PLAYBACK:
                    case DEVICE_MANAGER:
                    case GENERAL:
                    case PBCHANNEL:
                    case MEDIA_CENTER:
                    case FAVORITES:
                    case ALARM_MESSAGE:
                        showMenu();
                        break;
                    case RPCHANNEL:
                        // While the channel manager is refreshing, the left button does nothing,
                        // so the menu cannot open in the middle of a refresh.
                        if (getCurrentFragment() instanceof ChannelManagerFragment
                                && ((ChannelManagerFragment) getCurrentFragment())
                                        .isRefreshing() == true) {
                            break;
                        }
                        showMenu();
                        break;
                    case HELP:
                    case ABOUT:
                    case PASSWORD_PROTECTED:
                        switchFragment(new MoreSettingsFragment());
                        showPage(Page.GENERAL);
                        break;
                    case PASSWORD_SET:
                    case PASSWORD_MODIFY:
                        switchFragment(new PwdSettingsFragment());
                        showPage(Page.PASSWORD_PROTECTED);
                        break;
                    case DEVICE_ADD:
                    case DEVICE_WATCH:
                    case DEVICE_EDIT:
                        hideKeyboard();
                        backToDeviceManager();
                        break;
                    case FAVORITES_ADD:
                        switchFragment(new FavoritesListFragment());
                        showPage(Page.FAVORITES_INFO);
                        break;
                    case FAVORITES_INFO:
                        switchFragment(new FavoritesFragment());
                        showPage(Page.FAVORITES);
                        break;
                    case ALARM_PUSH:
                        switchFragment(new AlarmMessageFragment());
                        showPage(Page.ALARM_MESSAGE);
                        break;
                    case REGISTRATION_TYPE:
                        backToDeviceEdit(null);
                        break;
                    case ALARM_INTERVAL_SET:
                        switchFragment(new AlarmPushFragment());
                        showPage(Page.ALARM_PUSH);
                        break;
                    case CONFIGURATION:
                        switchFragment(new MoreSettingsFragment());
                        showPage(Page.GENERAL);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.btn_nextframe:
                switch (currentPage) {
                    case LIVEVIEW:
                        // The live view moves to the channel manager only when the shared live
                        // view's autoPlay flag is set; otherwise the right button does nothing on
                        // this page.
                        if (realPlayFragment.autoPlay) {
                            ((RealPlayFragment) currentFragment).resetAllViews();
                            switchFragment(new ChannelManagerFragment());
                            showPage(Page.RPCHANNEL);
                        }
                        break;
                    case PLAYBACK:
                        // The playback fragment is saved explicitly; switchFragment saves it again
                        // unless the page is the password check.
                        setSavedFragment(currentFragment);
                        switchFragment(new ChannelController());
                        showPage(Page.PBCHANNEL);
                        break;
                    case DEVICE_MANAGER:
                        if (currentFragment instanceof DeviceManagerFragment) {
                            ((DeviceManagerFragment) currentFragment).showPopup();
                            break;
                        }
                        if (currentFragment instanceof DeviceManageFragment) {
                            // The device list page refuses to open the add form once it holds 20
                            // or more devices, and shows a toast instead.
                            if (((DeviceManageFragment) currentFragment).getDeviceCount() >= 20) {
                                showMessage(getResources().getString(R.string.maxupper_device));
                                break;
                            }
                        }

                        addDevice();
                        showPage(Page.DEVICE_ADD);
                        break;
                    case RPCHANNEL:

                        if (getCurrentFragment() instanceof ChannelManagerFragment
                                && ((ChannelManagerFragment) getCurrentFragment())
                                        .isRefreshing() == true) {
                            break;
                        }
                        // Before the live view is shown again, its "viewDeviceID_to_real" argument
                        // is set to -1. The existing bundle is reused if there is one, since the
                        // fragment may already be attached.
                        if (realPlayFragment.getArguments() != null) {
                            realPlayFragment.getArguments().putInt("viewDeviceID_to_real", -1);
                        } else {
                            Bundle arg = new Bundle();
                            arg.putInt("viewDeviceID_to_real", -1);
                            realPlayFragment.setArguments(arg);
                        }

                        switchFragment(realPlayFragment);
                        showPage(Page.LIVEVIEW);
                        break;

                    case PBCHANNEL:
                        switchFragment(new PlaybackFragment());
                        showPage(Page.PLAYBACK);
                        break;
                    case MEDIA_CENTER:
                        ((MediaCenterFragment) currentFragment)
                                .setEditMode(!((MediaCenterFragment) currentFragment)
                                        .isEditMode());
                        break;

                    case FAVORITES:
                        if (!((FavoritesFragment) currentFragment).isEditMode()) {
                            ((FavoritesFragment) currentFragment).showAddFavoriteDialog();
                        } else {
                            ((FavoritesFragment) currentFragment).hideEditBar();
                        }
                        break;

                    case HELP:
                    case ABOUT:
                    case PASSWORD_PROTECTED:
                        // These pages return to whatever switchFragment last saved, rather than to
                        // a new settings fragment.
                        switchFragment(savedFragment);
                        showPage(Page.GENERAL);
                        break;
                    case PASSWORD_SET:
                    case PASSWORD_MODIFY:
                        switchFragment(savedFragment);
                        showPage(Page.PASSWORD_PROTECTED);
                        break;
                    case DEVICE_ADD:
                        hideKeyboard();
                        // The dialog is shown before AddCamTask starts on its own thread, and it
                        // cannot be cancelled, so the user waits until the task dismisses it. The
                        // edit case below follows the same pattern with ModifyCamTask.
                        loadingDialog = showLoadingDialog(R.string.Adding);
                        new Thread(new AddCamTask(this)).start();
                        break;
                    case DEVICE_WATCH:
                        // showPage runs first, so setMode receives DEVICE_EDIT and the watch form
                        // switches to editing in place, without a fragment change.
                        showPage(Page.DEVICE_EDIT);
                        ((DeviceEditFragment) currentFragment).setMode(currentPage);
                        ((DeviceEditFragment) currentFragment).loadCamera();
                        break;
                    case DEVICE_EDIT:
                        hideKeyboard();
                        loadingDialog = showLoadingDialog(R.string.Adding);
                        new Thread(new ModifyCamTask(this)).start();
                        break;
                    case FAVORITES_ADD: {
                        // Builds one "extraId-channelNo;" token for each checked channel. For
                        // example, channels 1 and 4 of extra id 3 give "3-1;3-4;". The loop stops
                        // early at the first null item.
                        String chanIdMadeUp = "";
                        int cnt =
                                ((FavoritesDeviceAddFragment) currentFragment).adapter.countCheckedItems();
                        for (int k = 0; k < cnt; k++) {
                            ChannelItem tmpItem =
                                    ((FavoritesDeviceAddFragment) currentFragment).adapter
                                            .getCheckedItem(k);
                            if (tmpItem == null) {
                                break;
                            }
                            Log.i("mainfragment  ",
                                    "the extraId =" + tmpItem.getDeviceInfo().getExtraId() + ",the chanId = "
                                            + tmpItem.getDeviceInfo().getChannelNo());
                            chanIdMadeUp =
                                    chanIdMadeUp
                                            + new StringBuilder(String.valueOf(tmpItem.getDeviceInfo()
                                                    .getExtraId())).append("-")
                                                    .append(tmpItem.getDeviceInfo().getChannelNo())
                                                    .toString() + ";";
                        }
                        DB_Operators dbOperators = DB_Operators.getInstance(instance);
                        // The favorite group is stored under the fragment's groupId, using the
                        // current title text as its name and the joined channel string.
                        DB_MsFavorites tempDB_MsFavorites =
                                new DB_MsFavorites(titleView.getText().toString(),
                                        chanIdMadeUp);
                        dbOperators.DBModifyFavoritesByID(
                                ((FavoritesDeviceAddFragment) currentFragment).groupId,
                                tempDB_MsFavorites);
                        switchFragment(new FavoritesFragment());
                        showPage(Page.FAVORITES);
                        break;
                    }
                    case FAVORITES_INFO:
                        showPage(Page.FAVORITES_ADD);
                        switchFragment(new FavoritesDeviceAddFragment());
                        break;
                    case ALARM_MESSAGE:
                        switchFragment(new AlarmPushFragment());
                        showPage(Page.ALARM_PUSH);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * When the language changes, this activity finishes, which stops the camera worker, and the
     * launcher intent is started with CLEAR_TOP. The orientation handling below still runs on the
     * activity that is finishing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 语言变化处理
        if (!newConfig.locale.getLanguage().equals(language)) {
            if (debugEnabled) {
                Log.e(logTag, language + "-->" + newConfig.locale.getLanguage());
            }
            language = newConfig.locale.getLanguage();
            finish();
            Intent intent =
                    getBaseContext().getPackageManager().getLaunchIntentForPackage(
                            getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        // 屏幕方向变化处理
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showContent();// 隐藏侧边栏
            bottomBar.setVisibility(View.GONE);
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);// 设置Touch后菜单的模式为无
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            bottomBar.setVisibility(View.VISIBLE);
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        }

        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: instance must be set before initViews, initSdk and initLayout,
        // because later code uses it as a Context, and the views must exist before initLayout and
        // showPage use them.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main);
        MainFrameActivity.instance = this;

        componentManager = new ComponentManager();

        initViews();
        initSdk();
        initLayout();

        language = getResources().getConfiguration().locale.getLanguage();// 获取当前系统的语言
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);// 允许转向
        // One stream at most on the notification audio stream, with srcQuality 0; the sound is
        // loaded with priority 1 and its id kept for playback and for onDestroy.
        soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
        soundId = soundPool.load(MainFrameActivity.instance, R.raw.notification, 1);

        uiHandler = new ResultHandler(this);

        // Any unclosed alarms recorded in the database are cleared on a background thread at
        // startup.
        checkUncloseAlarm();
    }

    @Override
    public void onDestroy() {
        // Unloads the sound before releasing the pool. soundPool is not null here, because
        // onCreate created it.
        soundPool.unload(soundId);
        soundPool.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, not auto-repeats. Every branch below returns true,
        // so the system never finishes the activity on back; leaving goes through the exit dialog.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // The password check cannot be left with the back key.
            if (currentFragment instanceof PwdCheckFragment) {
                return true;
            }
            // 向左映出的侧边栏
            if (slidingMenu.f()) {
                showContent();
                return true;
            } else if (currentFragment instanceof RealPlayFragment) {
                // exit app
                showExitDialog();
                return true;
            } else if (currentFragment instanceof ChannelController) {
                currentFragment = new PlaybackFragment();
                switchFragment(currentFragment);
                showPage(Page.PLAYBACK);
                return true;
            } else if (currentFragment instanceof DeviceManagerFragment) {
                // A page in edit mode leaves edit mode first; a second back press then leaves the
                // page.
                if (((DeviceManagerFragment) currentFragment).isEditMode()) {
                    ((DeviceManagerFragment) currentFragment).exitEditMode();
                    return true;
                }
                // The live view's arguments are reset to -1 before it is shown again. A new bundle
                // is set only when the live view is not the current fragment, because
                // Fragment.setArguments throws once the fragment is active.
                if (realPlayFragment.getArguments() != null) {
                    realPlayFragment.getArguments().clear();
                    realPlayFragment.getArguments().putInt("viewDeviceID_to_real", -1);
                } else {
                    Bundle argument = new Bundle();
                    argument.putInt("viewDeviceID_to_real", -1);
                    if (MainFrameActivity.instance.getCurrentFragment() != (realPlayFragment)) {
                        realPlayFragment.setArguments(argument);
                    }
                }
                switchFragment(realPlayFragment);
                showPage(Page.LIVEVIEW);
                return true;
            } else if (currentFragment instanceof DeviceManageFragment) {
                if (((DeviceManageFragment) currentFragment).isEditMode()) {
                    ((DeviceManageFragment) currentFragment).exitEditMode();
                    return true;
                }
                if (realPlayFragment.getArguments() != null) {
                    realPlayFragment.getArguments().clear();
                    realPlayFragment.getArguments().putInt("viewDeviceID_to_real", -1);
                } else {
                    Bundle argument = new Bundle();
                    argument.putInt("viewDeviceID_to_real", -1);
                    if (MainFrameActivity.instance.getCurrentFragment() != (realPlayFragment)) {
                        realPlayFragment.setArguments(argument);
                    }
                }
                switchFragment(realPlayFragment);
                showPage(Page.LIVEVIEW);
                return true;
            } else if (currentFragment instanceof MediaCenterFragment) {
                if (((MediaCenterFragment) currentFragment).isEditMode()) {
                    ((MediaCenterFragment) currentFragment).setEditMode(false);
                    return true;
                }
                if (realPlayFragment.getArguments() != null) {
                    realPlayFragment.getArguments().clear();
                    realPlayFragment.getArguments().putInt("viewDeviceID_to_real", -1);
                } else {
                    Bundle argument = new Bundle();
                    argument.putInt("viewDeviceID_to_real", -1);
                    if (MainFrameActivity.instance.getCurrentFragment() != (realPlayFragment)) {
                        realPlayFragment.setArguments(argument);
                    }
                }
                switchFragment(realPlayFragment);
                showPage(Page.LIVEVIEW);
                return true;
            } else if (currentFragment instanceof FavoritesFragment) {
                if (((FavoritesFragment) currentFragment).isEditMode()) {
                    ((FavoritesFragment) currentFragment).hideEditBar();
                    return true;
                }
                switchFragment(realPlayFragment);
                showPage(Page.LIVEVIEW);
                return true;
            } else if (currentFragment instanceof GuideFragment) {
                // Leaving the guide brings back the bottom bar and returns to the settings page
                // under the About title.
                setSlidingTouchMode(SlidingMenu.TOUCHMODE_NONE);
                setBottomBarVisible(true);
                showPage(Page.ABOUT);
                switchFragment(new SettingFragment());
                return true;
            } else if (currentFragment instanceof HelpFragment) {
                showPage(Page.GENERAL);
                switchFragment(new MoreSettingsFragment());
                return true;
            } else if (currentFragment instanceof PasswordSettingFragment
                    || currentFragment instanceof ModifyPwdFragment) {
                showPage(Page.PASSWORD_PROTECTED);
                switchFragment(new PwdSettingsFragment());
                return true;
            } else if (currentFragment instanceof FavoritesDeviceAddFragment) {
                showPage(Page.FAVORITES_INFO);
                switchFragment(new FavoritesListFragment());
                return true;
            } else if (currentFragment instanceof FavoritesListFragment) {
                showPage(Page.FAVORITES);
                switchFragment(new FavoritesFragment());
                return true;
            } else if (currentFragment instanceof DeviceEditFragment) {
                backToDeviceManager();
                return true;
            } else if (currentFragment instanceof DeviceListFragment) {
                backToDeviceEdit(null);
                return true;
            } else if (currentFragment instanceof VideoPlayerFragment) {
                ((VideoPlayerFragment) currentFragment).closeAndReturn();
                return true;
            } else if (currentFragment instanceof GalleryImageFragment) {
                setSlidingTouchMode(SlidingMenu.TOUCHMODE_NONE);
                setBottomBarVisible(true);
                switchFragment(new MediaCenterFragment());
                showPage(Page.MEDIA_CENTER);
                return true;
            } else if (currentFragment instanceof AlarmPushFragment) {
                switchFragment(new AlarmMessageFragment());
                showPage(Page.ALARM_MESSAGE);
                return true;
            } else if (currentFragment instanceof PwdSettingsFragment) {
                switchFragment(new MoreSettingsFragment());
                showPage(Page.GENERAL);
                return true;
            } else if (currentFragment instanceof AlarmSettingsFragment) {
                switchFragment(new AlarmPushFragment());
                showPage(Page.ALARM_PUSH);
                return true;
            } else if (currentFragment instanceof SettingFragment) {
                switchFragment(new MoreSettingsFragment());
                showPage(Page.GENERAL);
                return true;
            } else if (currentFragment instanceof SettingsFragment) {
                switchFragment(new MoreSettingsFragment());
                showPage(Page.GENERAL);
                return true;
            } else {
                // Any other page is forced to portrait and returns to the live view with the same
                // argument reset as above.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (realPlayFragment.getArguments() != null) {
                    realPlayFragment.getArguments().clear();
                    realPlayFragment.getArguments().putInt("viewDeviceID_to_real", -1);
                    Log.i("mainframeactivity on key down ", "exist the argument");
                } else {
                    Bundle argument = new Bundle();
                    argument.putInt("viewDeviceID_to_real", -1);
                    if (MainFrameActivity.instance.getCurrentFragment() != (realPlayFragment)) {
                        realPlayFragment.setArguments(argument);
                    }
                    Log.i("mainframeactivity on key down ", "not exist the argument");
                }
                switchFragment(realPlayFragment);
                showPage(Page.LIVEVIEW);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        SharedPreferences sp = this.getSharedPreferences("mydata", 0);
        SharedPreferences.Editor editor = sp.edit();
        // Leaving the activity re-arms the password check for the next resume, unless a page
        // only waits for the result of an activity it started.
        editor.putBoolean("ischeckpw", !waitingForResult);
        // commit writes the flag synchronously, so it is stored before the pause completes.
        editor.commit();
        active = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = this.getSharedPreferences("mydata", 0);
        boolean isCheck = sharedPreferences.getBoolean("ischeckpw", true);
        boolean isProtect = sharedPreferences.getBoolean("isProtectedPassword", false);
        // The check runs only when all three hold. "ischeckpw" defaults to true and
        // "isProtectedPassword" to false, so it never runs until a password has been set.
        if (firstResume && isCheck && isProtect) {
            // The visible page is recorded as root, and currentPage is put back to it before
            // switchFragment. switchFragment then saves that real page as rootPage again, instead
            // of PASSWORD_CHECK.
            setRootPage(getCurrentPage());
            showPage(Page.PASSWORD_CHECK);

            currentPage = getRootPage();
            switchFragment(new PwdCheckFragment());
        }
        firstResume = true;
        waitingForResult = false;
        active = true;
        NotificationManager mNotificationManager =
                (NotificationManager) instance.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification id that MyReceiver recorded, then empties its list, so
        // notifications are not left in the tray once the app is open.
        for (int i = 0; i < MyReceiver.notificationIds.size(); i++) {
            mNotificationManager.cancel(((Integer) MyReceiver.notificationIds.get(i)).intValue());
        }
        MyReceiver.notificationIds.clear();
        DB_Operators dbOperators = DB_Operators.getInstance(getApplicationContext());
        // All NVRs are first marked as unlinked. Then each camera that still has an open session
        // is updated again by its id.
        dbOperators.DBChangeNVRStatus2Unlink();

        if (sessionList.size() > 0) {
            for (SessionInfo session : (List<SessionInfo>) sessionList) {
                dbOperators.DBModifyCamExtraIdByCamID(session.getType());
            }
        }

    }

    @Override
    protected void onStop() {
        // Sends this broadcast action when the activity stops, and marks the activity as not
        // visible.
        Intent intent = new Intent("com.jaltalin.OUTALARMMESSAGEFRAGMENT");
        instance.sendBroadcast(intent);
        isVisible = false;
        super.onStop();
    }

    /**
     * Wrappers that onClick, onKeyDown and the orientation handlers use to open the menu and to
     * return to the content.
     */
    public void showMenu() {
        slidingMenu.a(true);
    }

    public void showContent() {
        slidingMenu.c(true);
    }

    /**
     * Returns from the add, watch, edit or registration type pages to the device list. currentPage
     * is checked before showPage changes it. The hidden registration list is removed only when
     * coming from those pages, while the edit form leaves through the replace in switchFragment.
     */
    public void backToDeviceManager() {
        if (debugEnabled) {
            Log.d(logTag, "backToDeviceManager");
        }

        switchFragment(new DeviceManageFragment());

        if (currentPage == Page.DEVICE_WATCH
                || currentPage == Page.DEVICE_ADD
                || currentPage == Page.DEVICE_EDIT
                || currentPage == Page.REGISTRATION_TYPE) {
            if (debugEnabled) {
                Log.d(logTag, "remove type fragment");
            }

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(deviceListFragment);
            ft.commit();
        }

        showPage(Page.DEVICE_MANAGER);
    }

    /**
     * Builds a new edit form each time but reuses the registration list. In a single transaction,
     * the replace clears the container, the list is added next to the form, and only the form is
     * shown. Callers then show the DEVICE_ADD page.
     */
    public void addDevice() {
        deviceEditFragment = new DeviceEditFragment();
        if (deviceListFragment == null) {
            deviceListFragment = new DeviceListFragment();
        }

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        ft.replace(R.id.contentLayout, deviceEditFragment);
        ft.add(R.id.contentLayout, deviceListFragment, null);
        ft.show(deviceEditFragment);
        ft.hide(deviceListFragment);

        ft.commit();

        currentFragment = deviceEditFragment;
    }

    public void hideKeyboard() {
        // The keyboard is hidden only when a view has focus and the input method reports itself
        // active.
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(focus.getApplicationWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void checkUncloseAlarm() {
        DB_Operators dbOperators = DB_Operators.getInstance(instance);
        // The cleanup thread starts only when the database reports at least one unclosed alarm
        // NVR.
        if (dbOperators.DBIsSomeOfUncloseAlarmNVRToClsoe()) {
            new Thread(new RemoveAllUncloseAlarmTask(this, dbOperators)).start();
        }
    }

    /**
     * Called by a page once its view is built or its content loaded: the bottom bar and the menu
     * follow the current orientation, as onConfigurationChanged sets them.
     */
    public void onFragmentViewCreated() {
        // The orientation is read from the current configuration, so a page built after a rotation
        // gets the same bar and swipe state that onConfigurationChanged would set.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showContent();
            bottomBar.setVisibility(View.GONE);
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        }
    }

    /**
     * The password check runs in portrait, with the title bar shown and the menu closed.
     */
    public void prepareForPwdCheck() {
        showContent();
        setBottomBarVisible(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * A page that starts an activity for a result comes back without the password check; onResume
     * clears the flag again.
     */
    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        // A negative requestCode, such as -1 from a plain startActivity, leaves the flag false.
        // Any code of 0 or above sets it, so the next onPause does not re-arm the password check.
        waitingForResult = requestCode >= 0;
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }
}
