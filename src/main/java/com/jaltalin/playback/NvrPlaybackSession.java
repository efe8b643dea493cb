/*
 * Manages one recorder playback session through an NvrCtrl SDK wrapper. It opens login and session
 * handles, finds recorded minutes from per-day and per-minute flags, starts a playback stream and
 * controls it (jump, pause, resume, speed, stop), builds the stream's RTSP URL, and stores the
 * recorder's camera list in the local database. sessionId, loginId and playbackSessionId form the
 * shared state, and helper tasks read them on worker threads. The expected order is: construct,
 * setDeviceInfo, then initSdk or setStreamOptions and reinitSession, then startPlayback, then
 * fetchRtspUrl before buildPlaybackUrl, then the controls, stopPlayback and deinit.
 */
package com.jaltalin.playback;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.zalrinor.database.DB_IPCPath;
import com.zalrinor.database.DB_MsCam;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.widget.Md5Utils;
import com.jaltalin.playback.model.ReqGetPlaybackHourInfo;
import com.jaltalin.playback.model.ReqPlaybackCtrl;
import com.jaltalin.playback.model.ReqPlaybackRemote;
import com.jaltalin.playback.model.RespGetPlaybackDayInfo;
import com.jaltalin.playback.model.RespGetPlaybackHourInfo;
import com.jaltalin.playback.model.RespGetRemotePlaybackRtspaddr;
import com.jaltalin.playback.model.RespPlaybackInit;
import com.jaltalin.playback.model.RespPlaybackRemote;
import com.jaltalin.playback.model.RespPlaybackShowTime;
import com.jaltalin.playback.util.PlaybackUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NvrPlaybackSession {
    public static final String LOG_TAG = "NdkPlayback.java";
    public static final int MODE_4 = 4;
    public static final int MAX_SPEED_VALUE = 100;
    public static final int SPEED_FLAG_1 = 1;
    public static final int SPEED_FLAG_2 = 2;
    public static final int SPEED_FLAG_3 = 3;
    public static final int BUFFER_SIZE = 32;
    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_4 = 4;
    public static final int STATUS_5 = 5;
    public static final int STATUS_6 = 6;
    public static final int STATUS_7 = 7;
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_TCP = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_P2P = 3;
    public static final int INVALID_ID = -1;
    public static final int ZERO_VALUE = 0;

    public static boolean DEBUG_LOG = false;

    private boolean enabled = true;
    public int playbackChannel = INVALID_ID;
    public int playbackMode = INVALID_ID;
    /**
     * SDK session and login handles. The session counts as open when either one passes its check
     * (isValidHandle or isPositiveHandle), and -1 marks it closed.
     */
    long sessionId = INVALID_ID;
    long loginId = INVALID_ID;
    public ArrayList channelIds = null;
    public String protocol = null;
    public String serialNumber = null;
    public String deviceIp = null;
    public int devicePort = 0;
    public int rtspPort = 0;
    public String userName = null;
    public String password = null;
    public String rtspPath = null;
    public String playbackUrl = null;
    public boolean paused = false;
    public boolean needReinit = false;
    public long lastSeekTime = 0;
    public long lastPlayTime = 0;

    public RespPlaybackInit initResponse = null;
    public RespGetPlaybackDayInfo dayInfoResponse = null;
    /**
     * Holds the result of the last hour query. Each queryHourInfo call overwrites it, and
     * findNextPlaybackTime and getMinuteInfo read it right afterwards.
     */
    public RespGetPlaybackHourInfo[] hourInfos = null;
    public RespPlaybackRemote remoteResponse = null;

    public PlaybackControl playbackListener = null;

    NvrCtrl nvrControl = null;
    DeviceInfo deviceInfo = null;
    /**
     * Copied from DeviceInfo in setDeviceInfo and passed through to the SDK calls that take them.
     */
    int deviceVersion = 0;
    boolean deviceSecure = false;
    Context context = MainFrameActivity.instance;
    long channelMask = 0;
    /**
     * Is -1 while no playback stream is running. startPlayback sets it, and stopPlayback and
     * deinit reset it.
     */
    int playbackSessionId = INVALID_ID;
    private int deviceType = 0;

    public Lock lock = new ReentrantLock();
    public int state = STATUS_0;

    /**
     * Records the credentials and selects mode 3, which initSession maps to the p2p protocol. No
     * connection is opened, and the handles stay -1 until initSdk or setStreamOptions runs.
     */
    public NvrPlaybackSession(String serialNumber, String userName, String password, int deviceType, ArrayList channelIds) {
        this.serialNumber = serialNumber;
        this.userName = userName;
        this.password = password;
        this.channelIds = channelIds;
        this.deviceType = deviceType;
        this.initSession(userName, password, 3, channelIds);
    }

    /**
     * Address-based variant: selects mode 1 (tcp) with device type 0, and leaves serialNumber
     * null.
     */
    public NvrPlaybackSession(String deviceIp, int devicePort, String userName, String password, ArrayList channelIds) {
        this.deviceIp = deviceIp;
        this.devicePort = devicePort;
        this.deviceType = 0;
        this.initSession(userName, password, 1, channelIds);
    }

    // Returns the first recorded minute in the range in millis, -1 when there is no record,
    // -2 on an SDK error and -3 for an invalid range.
    long findNextPlaybackTime(Calendar paramCalendar1, Calendar paramCalendar2) {
        Log.w("NdkPlayback.java", "beginCalendar=" + PlaybackUtils.formatCalendar(paramCalendar1));
        Log.w("NdkPlayback.java", "endCalendar=" + PlaybackUtils.formatCalendar(paramCalendar2));
        // Without an open handle it returns 0 and makes no query.
        if ((isValidHandle(this.sessionId)) || (isPositiveHandle(this.loginId))) {
            // Both calendars must be set and non-zero, and begin must be strictly before end; an
            // equal pair also gives -3.
            if ((paramCalendar1 != null) && (paramCalendar2 != null) && (paramCalendar1.getTimeInMillis() != 0L) && (paramCalendar2.getTimeInMillis() != 0L) && (paramCalendar1.before(paramCalendar2))) {
                Calendar tmpCalendar = PlaybackUtils.startOfDay(paramCalendar1);
                boolean lastDay = false;
                Calendar tmpMonthCalendar = PlaybackUtils.firstDayOfMonth(paramCalendar1);
                // Begin and end become minute-of-day indexes; for example, 08:30 becomes 510.
                int beginTimeMinutes = PlaybackUtils.minuteOfDay(paramCalendar1);
                int endTimeMinutes = PlaybackUtils.minuteOfDay(paramCalendar2);
                RespGetPlaybackDayInfo respGetPlaybackDayInfo = queryDayInfo(paramCalendar1);
                if (respGetPlaybackDayInfo != null && respGetPlaybackDayInfo.resultCode < 0) {
                    Log.e("NdkPlayback.java", "resultCode = " + respGetPlaybackDayInfo.resultCode);
                    return -2L;
                }

                boolean first = true;
                while (!lastDay) {
                    // Checked on every pass because the month query at the end of the loop
                    // replaces this response.
                    if (respGetPlaybackDayInfo != null && respGetPlaybackDayInfo.resultCode < 0) {
                        Log.e("NdkPlayback.java", "resultCode = " + respGetPlaybackDayInfo.resultCode);
                        return -2L;
                    }

                    // A missing response or an empty flag array ends the whole search with -1; the
                    // scan does not move on to the next month.
                    if (respGetPlaybackDayInfo == null || respGetPlaybackDayInfo.dayInfo == null || respGetPlaybackDayInfo.dayInfo.length == 0) {
                        return -1L;
                    }

                    // Set before scanning so that the end minute bounds this day's search.
                    if (PlaybackUtils.isSameDay(tmpCalendar, paramCalendar2)) {
                        lastDay = true;
                    }
                    int currentDay = tmpCalendar.get(Calendar.DAY_OF_MONTH);
                    // dayInfo holds one flag per day of the month at index day-1, so the 15th
                    // reads dayInfo[14]. Days beyond the array's length count as having no
                    // recording.
                    if (currentDay <= respGetPlaybackDayInfo.dayInfo.length && respGetPlaybackDayInfo.dayInfo[(currentDay - 1)] > 0) {
                        // queryHourInfo stores its result in hourInfos instead of returning it.
                        queryHourInfo(tmpCalendar.getTimeInMillis() / 1000L);
                        if (hourInfos != null && hourInfos.length > 0 && hourInfos[0] != null && hourInfos[0].hourInfo != null && hourInfos[0].hourInfo.length > 0) {
                            int min;
                            // Only the first day scanned starts at the begin minute; later days
                            // start at minute 0.
                            if (first) {
                                min = beginTimeMinutes;
                            } else {
                                min = 0;
                            }
                            int max;
                            if (lastDay) {
                                // On the last day the end minute is the cap only while it lies
                                // inside the minute array; otherwise the array's last index is
                                // used.
                                if (endTimeMinutes + 1 < hourInfos[0].hourInfo.length) {
                                    max = endTimeMinutes;
                                } else {
                                    max = hourInfos[0].hourInfo.length - 1;
                                }
                            } else {
                                max = hourInfos[0].hourInfo.length - 1;
                            }

                            int index;
                            // The first non-zero minute flag ends the search: index 510 gives hour
                            // 8 and minute 30, which are set on the day calendar before its millis
                            // are returned.
                            for (index = min; index < max; index++) {
                                if (hourInfos[0].hourInfo[index] != 0) {
                                    int hour = index / 60;
                                    int minus = index % 60;
                                    tmpCalendar.set(Calendar.HOUR_OF_DAY, hour);
                                    tmpCalendar.set(Calendar.MINUTE, minus);
                                    logInfo("LOOP for hourinfo index " + 11111 + " ended by " + index + " tmpCalendar day NUMBER: " + tmpCalendar.get(Calendar.DAY_OF_MONTH));
                                    return tmpCalendar.getTimeInMillis();
                                }
                            }
                            logInfo("LOOP for hourinfo index " + 22222 + " ended by " + index + " tmpCalendar day NUMBER: " + tmpCalendar.get(Calendar.DAY_OF_MONTH));
                        } else {
                            // A recorded day whose minute data cannot be read also ends the search
                            // with -1.
                            return -1L;
                        }
                    }
                    // Crossing into a new month reloads the day flags for that month's first day,
                    // so the next pass reads the correct array.
                    tmpCalendar.add(Calendar.DAY_OF_MONTH, 1);
                    if (!PlaybackUtils.isSameMonth(tmpCalendar, tmpMonthCalendar)) {
                        tmpMonthCalendar = PlaybackUtils.firstDayOfMonth((Calendar) tmpCalendar.clone());
                        respGetPlaybackDayInfo = queryDayInfo(tmpMonthCalendar);
                        Log.e("NdkPlayback.java", "getRealBeginTimeInMillis and the is first day = " + lastDay);
                        Log.i("NdkPlayback.java", "Get date&time info：" + tmpMonthCalendar.toString());
                    }
                    Log.w("NdkPlayback.java", "tmpCalendar=" + PlaybackUtils.formatCalendar(tmpCalendar));
                    Log.w("NdkPlayback.java", "tmpMonthCalendar=" + PlaybackUtils.formatCalendar(tmpMonthCalendar));
                    first = false;
                }
                // Reached only after the end day has been scanned without finding a recorded
                // minute.
                return 0L;
            } else {
                return -3L;
            }
        } else {
            return 0L;
        }
    }

    /**
     * Clears the cached response first, so a skipped query (no open handle or a non-positive time)
     * returns null rather than older data. The calendar is sent as epoch seconds.
     */
    private RespGetPlaybackDayInfo queryDayInfo(Calendar paramCalendar) {
        this.dayInfoResponse = null;
        if ((isValidHandle(this.sessionId)) || (isPositiveHandle(this.loginId))) {
            long time = paramCalendar.getTimeInMillis() / 1000;
            if (time > 0) {
                this.dayInfoResponse = this.nvrControl.sdkGetPlaybackDayInfo(this.sessionId, this.loginId, time,
                        deviceVersion, deviceSecure);
                if (this.dayInfoResponse != null) {
                    Log.i("NdkPlayback.java", this.dayInfoResponse.getDayInfo());
                }
            } else {
                logInfo("getPlaybackDayInfo time = " + time);
            }
        }
        return this.dayInfoResponse;
    }

    /**
     * Fetches the per-minute flags for the day at the given epoch seconds, filtered by
     * channelMask, and stores them in hourInfos. With no open handle, hourInfos becomes null.
     * Callers read hourInfos[0].hourInfo with one entry per minute of the day.
     */
    private void queryHourInfo(long time) {
        if ((isValidHandle(this.sessionId)) || (isPositiveHandle(this.loginId))) {
            ReqGetPlaybackHourInfo hourInfoRequest = new ReqGetPlaybackHourInfo();
            hourInfoRequest.channelMask = this.channelMask;
            hourInfoRequest.showtime = "";
            hourInfoRequest.time = time;
            this.hourInfos = this.nvrControl.sdkGetPlaybackHourInfo(this.sessionId, this.loginId,
                    hourInfoRequest, deviceVersion, deviceSecure);
            if (this.hourInfos != null && this.hourInfos.length > 0) {
                logInfo(this.hourInfos[0].getHourInfo());
            } else {
                logInfo("respGetPlaybackHourInfo = null");
            }
        } else {
            this.hourInfos = null;
        }
    }

    // Maps a speed index to the speed code the SDK expects.
    int mapSpeed(int speedIndex) {
        // Worked values: 0 and 1 pass through unchanged, 2 becomes 3, 3 becomes 4, and negative
        // indexes rise by 9, so -1 becomes 8 and -2 becomes 7.
        if (speedIndex != 0 && speedIndex != 1) {
            return speedIndex >= 2 ? speedIndex + 1 : speedIndex + 8 + 1;
        } else {
            return speedIndex;
        }
    }

    /**
     * Asks the SDK for the running playback's RTSP path and port and caches both for
     * buildPlaybackUrl. It needs an open handle and a playback id from startPlayback. On any
     * failure it clears rtspPath and returns null.
     */
    final String fetchRtspUrl() {
        RespGetRemotePlaybackRtspaddr respGetRemotePlaybackRtspaddr;
        if ((isValidHandle(this.sessionId)) || (isPositiveHandle(this.loginId))) {
            if (isValidHandle(this.playbackSessionId)) {
                respGetRemotePlaybackRtspaddr = this.nvrControl.sdkGetRtspUrl(this.sessionId, this.playbackSessionId, this.loginId);
                if (respGetRemotePlaybackRtspaddr != null) {
                    this.rtspPath = respGetRemotePlaybackRtspaddr.respath;
                    this.rtspPort = respGetRemotePlaybackRtspaddr.port;
                    logInfo("getRtspUrl = " + this.rtspPath + " , ipcPort = " + this.rtspPort);
                    return this.rtspPath;
                }
            }
        }

        logInfo("getRtspUrl = null");
        this.rtspPath = null;
        return this.rtspPath;
    }

    /**
     * Call after fetchRtspUrl, because an empty rtspPath gives null. The URL embeds the DeviceInfo
     * user name and the MD5 of its password, so setDeviceInfo must have run first. The log line
     * leaves the credentials out.
     */
    final String buildPlaybackUrl() {
        String requrl = null;
        if ((isValidHandle(sessionId)) || (isPositiveHandle(loginId)))
            if (!(TextUtils.isEmpty(rtspPath))) {
                this.playbackUrl = ("rtsp://" + deviceInfo.getUsername() + ":" + Md5Utils.md5(deviceInfo.getPassword()) + "@" + this.deviceIp + ":" + this.rtspPort + "/" + this.rtspPath);
                logInfo("playbackUrl = rtsp://" + this.deviceIp + ":" + this.rtspPort + "/" + this.rtspPath);
                requrl = playbackUrl;
            }
        // On failure the cached playbackUrl is cleared too, so a URL from an earlier stream is not
        // kept.
        if (requrl == null) {
            logInfo("playbackUrl = " + requrl);
            this.playbackUrl = requrl;
        }
        return requrl;
    }

    public long getSessionId() {
        return this.sessionId;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Stops the given playback id directly; unlike stopPlayback, it neither checks the handles nor
     * clears playbackSessionId.
     */
    public void stopPlaybackSession(int paramInt) {
        ReqPlaybackCtrl paramReqPlaybackCtrl = new ReqPlaybackCtrl();
        paramReqPlaybackCtrl.pbsid = paramInt;
        paramReqPlaybackCtrl.speed = 0;
        paramReqPlaybackCtrl.sec = 0L;
        paramReqPlaybackCtrl.speed = 0;
        this.nvrControl.sdkStopPlayback(this.sessionId, this.loginId, paramReqPlaybackCtrl);
    }

    public void setEnabled(boolean paramBoolean) {
        this.enabled = paramBoolean;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Adopts handles opened elsewhere. If either handle is open, needReinit is set; reinitSession
     * clears it after its own successful login.
     */
    public void setStreamOptions(int paramInt, long paramLong1, long paramLong2) {
        this.playbackChannel = paramInt;
        this.sessionId = paramLong1;
        this.loginId = paramLong2;
        if ((isValidHandle(paramLong1)) || (isPositiveHandle(paramLong2))) {
            this.needReinit = true;
        }
    }

    /**
     * Logs in only when neither handle is open, so calling it on a live session does nothing. TCP
     * and default modes connect by IP and port, and P2P connects by serial number with port 0.
     * Mode 2 falls into the default branch. Call setDeviceInfo first, because the device id and
     * name are passed along.
     */
    public void initSdk(Handler handler) {
        RespPlaybackInit respPlaybackInit = null;

        if (!isValidHandle(this.sessionId) && !this.isPositiveHandle(this.loginId)) {
            switch (this.playbackMode) {
                case MODE_TCP:
                    respPlaybackInit = this.nvrControl.sdkInitAllModule(MainFrameActivity.instance, this.protocol, this.deviceIp,
                            this.devicePort, this.userName, this.password, deviceInfo.getId(), deviceInfo.getName(), this.deviceType, handler);
                    break;
                case MODE_P2P:
                    respPlaybackInit = this.nvrControl.sdkInitAllModule(MainFrameActivity.instance, this.protocol, this.serialNumber,
                            0, this.userName, this.password, deviceInfo.getId(), deviceInfo.getName(), this.deviceType, handler);
                    break;
                case MODE_DEFAULT:
                // The default path also runs sdkInit and keeps its response in initResponse, but
                // the handles come from sdkInitAllModule.
                default:
                    this.initResponse = this.nvrControl.sdkInit(this.protocol, this.deviceIp,
                            this.devicePort, this.userName, this.password, this.deviceType);
                    respPlaybackInit = this.nvrControl.sdkInitAllModule(MainFrameActivity.instance, this.protocol, this.deviceIp,
                            this.devicePort, this.userName, this.password, deviceInfo.getId(), deviceInfo.getName(), this.deviceType, handler);
            }

            // A failed login resets both handles to -1, so every later guard treats the session as
            // closed.
            if (respPlaybackInit == null) {
                this.sessionId = INVALID_ID;
                this.loginId = INVALID_ID;
            } else {
                this.sessionId = respPlaybackInit.sid;
                this.loginId = respPlaybackInit.loginID;
            }
        }
    }

    public void setDeviceInfo(DeviceInfo paramDeviceInfo) {
        this.deviceInfo = paramDeviceInfo;
        this.deviceVersion = paramDeviceInfo.getVersionCode();
        this.deviceSecure = paramDeviceInfo.isLegacyFormat();
    }

    public void setPlaybackListener(PlaybackControl paramPlaybackControl) {
        this.playbackListener = paramPlaybackControl;
    }

    /**
     * Runs StartPlaybackTask on a new thread with the given range and handler, and returns at
     * once.
     */
    public void startPlayback(Calendar paramCalendar1, Calendar paramCalendar2, Handler paramHandler) {
        new Thread(new StartPlaybackTask(this, paramCalendar1, paramCalendar2, paramHandler)).start();
    }

    public long getLoginId() {
        return this.loginId;
    }

    public void setSessionId(long paramLong) {
        this.sessionId = paramLong;
    }

    public void setLoginId(long paramLong) {
        this.loginId = paramLong;
    }

    /**
     * Blocks while it works, and stops any current stream first so that stream's playback id is
     * released. Only the first entry of channelIds is used, and it must be an Integer. Returns 1
     * and stores the new playback id on success, -2 when the SDK reports a negative result code,
     * and -1 when no handle is open or no response comes back.
     */
    public int startPlayback(long paramLong) {
        int retval = -1;

        if ((isValidHandle(this.sessionId)) || (isPositiveHandle(this.loginId))) {
            stopPlayback();
            Log.d("NdkPlayback.java", "startPlayback time = " + paramLong);
            ReqPlaybackRemote playbackRemote = new ReqPlaybackRemote();
            playbackRemote.setTime(paramLong);
            playbackRemote.channelId = ((Integer) this.channelIds.get(0)).intValue();
            this.remoteResponse = this.nvrControl.sdkStartPlayback(this.sessionId,
                    this.loginId, playbackRemote, this.deviceVersion, this.deviceSecure);
            if (this.remoteResponse != null) {
                Log.e("NdkPlayback.java", "respPlaybackRemote.resultcode = " + this.remoteResponse.resultCode + ",the pbsid = " + this.remoteResponse.pbsid);
            }
            // A null response passes this test but leaves retval at -1.
            if ((this.remoteResponse == null) || (this.remoteResponse.resultCode >= 0)) {
                if (this.remoteResponse != null) {
                    retval = 1;
                    this.playbackSessionId = this.remoteResponse.pbsid;
                }
            } else {
                retval = -2;
            }
        }
        return retval;
    }

    /**
     * Uses the handle passed in, not sessionId.
     */
    public boolean addIpCamera(long paramLong, int paramInt) {
        if (isValidHandle(paramLong)) {
            this.nvrControl.sdkAddPIpCamera(paramLong, paramInt);
            return true;
        }
        return false;
    }

    /**
     * Replaces this recorder's stored cameras with the list the SDK returns. Returns true whenever
     * a list comes back, even an empty one, and false when it is null.
     */
    public boolean saveIpcCameras(long requestId, long timestamp, DeviceInfo paramDeviceInfo) {
        int cameraIndex = 0;
        DB_IPCPath[] ipcPaths = MainFrameActivity.instance.nvrCtl.getIpcList(requestId, timestamp,
                paramDeviceInfo.getP2PType(), paramDeviceInfo.getVersionCode());
        // One DB_MsCam object is reused for every row; every field is set again on each pass, so
        // nothing carries over from one camera to the next.
        DB_MsCam localDB_MsCam = new DB_MsCam();
        DB_Operators dbOperators = DB_Operators.getInstance(MainFrameActivity.instance);
        if (ipcPaths != null) {
            // Old rows for this session's device id are removed before the new list is written.
            dbOperators.DBClearIpcFromNVRByNVRID(this.deviceInfo.getId());
            for (; cameraIndex < ipcPaths.length; cameraIndex++) {
                if ((ipcPaths[cameraIndex].getName() == null) || (ipcPaths[cameraIndex].getName().length() <= 0)) {
                    // Unnamed channels get a zero-padded, one-based number: channel 3 becomes
                    // Camera 04, and channel 9 becomes Camera 10.
                    if (ipcPaths[cameraIndex].getChanID() < 9) {
                        localDB_MsCam.setCamName(paramDeviceInfo.getName() + "-Camera 0" + (1 + ipcPaths[cameraIndex].getChanID()));
                    } else {
                        localDB_MsCam.setCamName(paramDeviceInfo.getName() + "-Camera " + (1 + ipcPaths[cameraIndex].getChanID()));
                    }
                } else {
                    localDB_MsCam.setCamName(paramDeviceInfo.getName() + "-" + ipcPaths[cameraIndex].getName());
                }
                localDB_MsCam.setRtspMain("rtsp://" + paramDeviceInfo.getAddress() + ":" + ipcPaths[cameraIndex].getPort() + "/" + ipcPaths[cameraIndex].getMrespath());
                localDB_MsCam.setRtspSub("rtsp://" + paramDeviceInfo.getAddress() + ":" + ipcPaths[cameraIndex].getPort() + "/" + ipcPaths[cameraIndex].getSrespath());
                localDB_MsCam.setUsername(paramDeviceInfo.getUsername());
                localDB_MsCam.setPassword(paramDeviceInfo.getPassword());
                localDB_MsCam.setIp(ipcPaths[cameraIndex].getIp());
                localDB_MsCam.setDevModel(ipcPaths[cameraIndex].getModel());
                localDB_MsCam.setExtraID(paramDeviceInfo.getId());
                localDB_MsCam.setChanid(ipcPaths[cameraIndex].getChanID());
                localDB_MsCam.setSN(ipcPaths[cameraIndex].getSn());
                localDB_MsCam.setCamType(1);
                localDB_MsCam.setStreamType(1);
                dbOperators.DBAddCam(localDB_MsCam);
            }
            return true;
        }
        // Reached only when ipcPaths is null, so cameraIndex is still 0 and the result is false.
        return cameraIndex != 0;
    }

    /**
     * Takes epoch seconds and needs an open handle plus a running playback id. The AsyncTask must
     * be started from the main thread, and its result reaches playbackListener.seek on that
     * thread.
     */
    public void jumpTo(long paramLong) {
        logInfo("jump to " + new Date(1000L * paramLong).toString());
        if ((!isValidHandle(this.sessionId)) && (!isPositiveHandle(this.loginId)) || (!isValidHandle(this.playbackSessionId))) {
            logInfo("jump fail , sid = " + this.sessionId + " , loginID = " + this.loginId + " , pbsid = " + this.playbackSessionId);
        } else {
            new JumpPlaybackTask(this, paramLong).execute(new Long[]{paramLong});
        }
    }

    /**
     * Returns the per-minute flags for the requested day, or null when the SDK fails, the day has
     * no recording or the minute data is missing. The caller's calendar is overwritten with the
     * time the SDK reports back.
     */
    public byte[] getMinuteInfo(Calendar paramCalendar) {
        byte[] minuteInfo = null;
        if ((isValidHandle(this.sessionId)) || (this.isPositiveHandle(this.loginId))) {
            RespGetPlaybackDayInfo localRespGetPlaybackDayInfo = this.nvrControl.sdkGetPlaybackDayInfo(this.sessionId,
                    this.loginId, paramCalendar.getTimeInMillis() / 1000L, deviceVersion, deviceSecure);
            if (localRespGetPlaybackDayInfo != null) {
                Log.e("NdkPlayback.java", "getMinuteInfo respGetPlaybackDayInfo resultCode = " + localRespGetPlaybackDayInfo.resultCode);
            }
            if ((localRespGetPlaybackDayInfo == null || localRespGetPlaybackDayInfo.resultCode >= 0) && localRespGetPlaybackDayInfo != null) {
                if (localRespGetPlaybackDayInfo.dayInfo != null) {
                    paramCalendar.setTimeInMillis(localRespGetPlaybackDayInfo.time * 1000L);
                    int day = paramCalendar.get(Calendar.DAY_OF_MONTH);
                    // Uses the same day-of-month indexing as findNextPlaybackTime: day 1 reads
                    // dayInfo[0].
                    if (day <= localRespGetPlaybackDayInfo.dayInfo.length && localRespGetPlaybackDayInfo.dayInfo[(day - 1)] != 0) {
                        // The hour query uses the time from the response, which matches the
                        // calendar just set.
                        queryHourInfo(localRespGetPlaybackDayInfo.time);
                        if (this.hourInfos != null && this.hourInfos.length > 0 && this.hourInfos[0] != null && this.hourInfos[0].hourInfo != null) {
                            logInfo("minuteInfo : " + this.hourInfos[0].getHourInfo());
                            minuteInfo = this.hourInfos[0].hourInfo;
                        }
                    }
                }
            }
        }
        return minuteInfo;
    }

    /**
     * Runs PlaybackTimeTask on a new thread with the handler, and returns at once.
     */
    public void initInBackground(Handler paramHandler) {
        new Thread(new PlaybackTimeTask(this, paramHandler)).start();
    }

    /**
     * Synchronized with stopPlayback so the playback id cannot be cleared in the middle of a
     * query. Returns the SDK's numeric time, replaced by the parsed show time in epoch seconds
     * when the string is longer than the 10 characters of a bare yyyy-MM-dd date. Returns 0 when
     * no stream is running.
     */
    public synchronized long getPlaybackTime() {
        long retval = 0;

        if ((isValidHandle(this.sessionId)) || (isPositiveHandle(this.loginId))) {
            if (isValidHandle(this.playbackSessionId)) {
                ReqPlaybackCtrl reqPlaybackCtrl = new ReqPlaybackCtrl();
                reqPlaybackCtrl.pbsid = this.playbackSessionId;
                reqPlaybackCtrl.speed = 0;
                reqPlaybackCtrl.direct = 0;
                reqPlaybackCtrl.sec = 0L;
                RespPlaybackShowTime respPlaybackShowTime = this.nvrControl.sdkGetPlaybackTime(this.sessionId,
                        this.loginId, reqPlaybackCtrl, deviceVersion, deviceSecure);
                if (respPlaybackShowTime != null) {
                    retval = respPlaybackShowTime.time;
                    if (respPlaybackShowTime.showtime.length() > 10) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = null;

                        try {
                            date = sdf.parse(respPlaybackShowTime.showtime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (date != null) {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            retval = cal.getTimeInMillis() / 1000;
                        }
                    }
                }
            } else {
                retval = 0;
            }
        }
        return retval;
    }

    /**
     * Sends the pause on a new thread; PausePlaybackTask reads the playback id when it runs, not
     * at this call.
     */
    public void pausePlayback() {
        if ((isValidHandle(this.sessionId)) || (isPositiveHandle(this.loginId))) {
            if (isValidHandle(this.playbackSessionId)) {
                new Thread(new PausePlaybackTask(this)).start();
            }
        }
    }

    /**
     * Resumes on a new thread; the ids are read when ResumePlaybackTask runs.
     */
    public void resumePlayback() {
        if ((isValidHandle(this.sessionId)) || (isPositiveHandle(this.loginId))) {
            if (isValidHandle(this.playbackSessionId)) {
                new Thread(new ResumePlaybackTask(this)).start();
            }
        }
    }

    public void previewFrame(long paramLong) {
        if ((isValidHandle(this.sessionId)) || (isPositiveHandle(this.loginId))) {
            if (this.isValidHandle(this.playbackSessionId)) {
                this.nvrControl.sdkPreviewOperation(this.sessionId,
                        this.loginId, this.channelMask, ZERO_VALUE, this.channelMask, this.channelMask, this.playbackSessionId);
            }
        }
    }

    /**
     * Logs in again only when neither handle is open, and uses sdkInit alone. On success it
     * publishes the new handles for this channel through PlaybackUtils.updateDeviceSession and
     * clears needReinit. On failure both handles become -1 and needReinit is left as it was.
     */
    public void reinitSession() {
        if (!isValidHandle(this.sessionId) && !isPositiveHandle(this.loginId)) {
            switch (this.playbackMode) {
                case MODE_TCP:
                    this.initResponse = this.nvrControl.sdkInit(this.protocol, this.deviceIp,
                            this.devicePort, this.userName, this.password, this.deviceType);
                    break;
                case MODE_P2P:
                    this.initResponse = this.nvrControl.sdkInit(this.protocol, this.serialNumber,
                            0, this.userName, this.password, this.deviceType);
                    break;
                case MODE_DEFAULT:
                default:
                    this.initResponse = this.nvrControl.sdkInit(this.protocol, this.deviceIp,
                            this.devicePort, this.userName, this.password, this.deviceType);
            }

            if (this.initResponse == null) {
                this.sessionId = INVALID_ID;
                this.loginId = INVALID_ID;
            } else {
                this.sessionId = this.initResponse.sid;
                this.loginId = this.initResponse.loginID;
                PlaybackUtils.updateDeviceSession(playbackChannel, sessionId, loginId);
                this.needReinit = false;
            }
        }
    }

    /**
     * Unregisters the device's session, logs out through the SDK, and resets sessionId and
     * playbackSessionId to -1. It needs setDeviceInfo first for the device id.
     */
    public void deinit() {
        if ((isValidHandle(this.sessionId)) || (isPositiveHandle(this.loginId))) {
            PlaybackUtils.removeDeviceSession(this.deviceInfo.getId());
            this.nvrControl.sdkDeinit(this.sessionId, this.loginId);
            this.sessionId = INVALID_ID;
            this.playbackSessionId = INVALID_ID;
        }
    }

    /**
     * Synchronized with getPlaybackTime. Resetting the playback id to -1 makes the jump, pause,
     * resume, speed and RTSP-URL calls skip until startPlayback runs again.
     */
    public synchronized void stopPlayback() {
        if ((isValidHandle(this.sessionId)) || (isPositiveHandle(this.loginId))) {
            if (this.isValidHandle(this.playbackSessionId)) {
                ReqPlaybackCtrl reqPlaybackCtrl = new ReqPlaybackCtrl();
                reqPlaybackCtrl.pbsid = this.playbackSessionId;
                reqPlaybackCtrl.speed = 0;
                reqPlaybackCtrl.sec = 0L;
                reqPlaybackCtrl.speed = 0;
                Log.e("NdkPlayback.java", "stopPlayback the pbsid = " + this.playbackSessionId);
                this.nvrControl.sdkStopPlayback(this.sessionId, this.loginId, reqPlaybackCtrl);
                this.playbackSessionId = -1;
            }
        }
    }

    /**
     * Treats both -1 and 0 as closed; any other value, including other negative values, counts as
     * open.
     */
    public static boolean isValidHandle(long sid) {
        return sid != -1 && sid != 0;
    }

    /**
     * A login id counts as open only when it is above 0, which is stricter than isValidHandle.
     */
    public static boolean isPositiveHandle(long loginID) {
        return loginID > 0;
    }

    /**
     * Both log helpers write only while the static DEBUG_LOG flag is true.
     */
    public static void logError(String msg) {
        if (DEBUG_LOG)
            Log.e("NdkPlayback.java", msg);
    }

    public static void logInfo(String msg) {
        if (DEBUG_LOG) {
            Log.i("NdkPlayback.java", msg);
        }
    }

    /**
     * Passes the flag straight to the SDK, with no handle check.
     */
    public void setReadFrameFlag(int flag) {
        logError("ndkplayback setIsReadFrame");
        this.nvrControl.sdkSetIsReadFrame(flag);
    }

    public void readFrame() {
        if ((isValidHandle(this.sessionId)) || (isPositiveHandle(this.loginId))) {
            this.nvrControl.sdkReadFrame(this.sessionId, this.loginId);
        }
    }

    /**
     * Sends the same request as setSpeed, but through SpeedChangeTask; both map the index through
     * mapSpeed on the new thread.
     */
    public void setSpeedAsyncSecond(int paramInt) {
        if ((isValidHandle(this.sessionId)) || (isPositiveHandle(this.loginId))) {
            if (isValidHandle(this.playbackSessionId)) {
                new SpeedChangeTask(this, paramInt).start();
            }
        }
    }

    public void setSpeed(int paramInt) {
        if ((isValidHandle(this.sessionId)) || (isPositiveHandle(this.loginId))) {
            if (isValidHandle(this.playbackSessionId)) {
                new SpeedChangeThread(this, paramInt).start();
            }
        }
    }

    /**
     * Creates a fresh NvrCtrl and maps the mode to a protocol: 3 gives p2p, while 1 and any other
     * value give tcp. It opens no connection.
     */
    private void initSession(String username, String passwd, int mode, ArrayList channel) {
        this.nvrControl = new NvrCtrl();
        switch (mode) {
            case MODE_TCP:
                this.protocol = "tcp";
                break;
            case MODE_P2P:
                this.protocol = "p2p";
                break;
            default:
                this.protocol = "tcp";
                break;
        }

        this.userName = username;
        this.password = passwd;
        this.playbackMode = mode;
        this.channelIds = channel;
    }

}
