/*
 * Measures how long each activity or manually named page stays open and collects those durations
 * into a stored record, which is sent once the gap between two visits exceeds an interval. A begin
 * call (install for activities, start for named pages) saves the start time and queues a task that
 * checks the last saved end time to decide whether to send the stored record along with a new
 * session record. An end call (enable, stop or disable) appends a duration in seconds and queues a
 * task that merges it into the cached record and saves it. Every queued task runs on one
 * single-thread executor in the order submitted, and the lock guards the cached record and the
 * duration list. A begin must come before its end, because the end reads running, activityName and
 * startTime as the begin left them.
 */
package cn.jpush.android.crash;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.PushConfig;
import cn.jpush.android.util.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录各 activity 的停留时长，并按间隔上报。
 */
public class CrashHandler {
    /**
     * Single instance, created lazily by getInstance; the private constructor stops other code
     * from making more.
     */
    private static CrashHandler instance = null;
    /**
     * 外部开启 CrashHandler
     */
    public static boolean enabled = false; // 只有当开发者显式的调用了CrashHandler.getInstance().install(context); 才将此变量设置为true
    public static boolean disabled = false; // 只有当开发者显式的调用了CrashHandler.getInstance().enable(context); 才将此变量设置为true
    /**
     * CrashHandler 的工作线程池
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Activity class name (set by install) or custom page name (set by start) being timed; end
     * calls compare against it and record the duration under it.
     */
    private String activityName = null;

    /**
     * Id of the current session. createRecord sets it when a report is triggered; otherwise the
     * begin task reloads it from preferences key table[3]. Every saved record carries it.
     */
    String recordId = null;

    /**
     * Durations not yet sent, in the order recorded. End calls append to it on the caller thread,
     * and executor tasks replace it with a new list after a report or after merging stored
     * entries.
     */
    ArrayList<ActivityDuration> strings = new ArrayList<ActivityDuration>();

    /**
     * 两次启动间隔超过多少秒时触发上报，默认30秒
     */
    long interval = 30;
    /**
     * 记录App start 的时间
     */
    long startTime = 0;
    /**
     * 记录App end 的时间
     */
    long endTime = 0;

    /**
     * Set by the begin task when the gap was longer than the interval. The first end task reads it
     * and skips merging stored durations, because the report has just cleared them.
     */
    boolean shouldReport = false;
    /**
     * True until the first begin task runs. That task compares against the end time saved in
     * preferences, because the in-memory endTime is still 0.
     */
    boolean firstRun = true;
    /**
     * True until the first end task runs. Only that task merges durations loaded from the store
     * into strings, so stored entries are merged into the list at most once for this instance.
     */
    boolean needsLoad = true;

    private CrashHandler() {
    }

    /**
     * Whether a begin is waiting for its end. start refuses a second begin while this is set, and
     * enable and stop clear it.
     */
    private boolean running = false;
    /**
     * When false, checkCaller refuses every call, so install and enable do nothing; start, stop
     * and disable never read it.
     */
    private boolean reportingEnabled = true;
    /**
     * 记录当前session 的开始时间
     */
    long sessionStart = 0;
    private WeakReference weakRef = null;

    /**
     * Cached copy of the record stored under table[13]. Null means getRecords loads it from the
     * store again on its next call. It is only reassigned while lock is held.
     */
    JSONObject records = null;
    /**
     * Monitor that executor tasks hold while they read or replace records and strings.
     */
    Object lock = new Object();

    /**
     * Double-checked creation. The outer null test avoids locking once the instance exists, and
     * the inner test inside the lock stops two racing threads from each creating one.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;

    }

    /**
     * The interval is in seconds. Begin tasks multiply it by 1000 to compare with millisecond
     * gaps, so 30 means a gap over 30000 ms triggers a report. A change affects only begin tasks
     * that run after it.
     */
    public final void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * Twenty-four strings filled by the static initializer. They are used by index as preference
     * keys, JSON field names, log tags, log messages and a charset name.
     */
    static final String[] table;

    static {
        // One slot per decoded string, filled in index order by the loop below.
        String[] ss = new String[24];
        int i = 0;
        String s = "";
        // j drives the loop. It starts at -1, so the first pass takes the default branch. Each
        // branch stores the decoded string in slot i, moves i to the next slot and advances j, and
        // case 22 fills slot 23.
        int j = -1;
        outer:
        while (true)
        {
            char[] c = s.toCharArray();
            int l = c.length;
            // k indexes the character being decoded in this pass.
            int k = 0;
            // 依次用五个密钥异或解码每个字符
            do
            {
                int n;

                // The key depends on position mod 5: positions 0, 1, 2 and 3 use 6, 9, 31 and 123,
                // and position 4 uses 78. For example, character 7 uses the key for position 2.
                switch (k % 5) {
                    default:
                        n = 78;
                        break;
                    case 0:
                        n = 6;
                        break;
                    case 1:
                        n = 9;
                        break;
                    case 2:
                        n = 31;
                        break;
                    case 3:
                        n = 123;
                        break;
                }
                // XOR with the same key restores the character, and the result overwrites the
                // array in place.
                c[k] = ((char) (c[k] ^ n));
                k++;
            }
            while (k < l);

            // Interned so that equal keys share one String instance.
            String s1 = new String(c).intern();
            switch (j) {
                default:
                    ss[i] = s1;
                    i = 1;
                    s = "";
                    j = 0;
                    break;
                case 0:
                    ss[i] = s1;
                    i = 2;
                    s = "";
                    j = 1;
                    break;
                case 1:
                    ss[i] = s1;
                    i = 3;
                    s = "";
                    j = 2;
                    break;
                case 2:
                    ss[i] = s1;
                    i = 4;
                    s = "";
                    j = 3;
                    break;
                case 3:
                    ss[i] = s1;
                    i = 5;
                    s = "";
                    j = 4;
                    break;
                case 4:
                    ss[i] = s1;
                    i = 6;
                    s = "";
                    j = 5;
                    break;
                case 5:
                    ss[i] = s1;
                    i = 7;
                    s = "";
                    j = 6;
                    break;
                case 6:
                    ss[i] = s1;
                    i = 8;
                    s = "";
                    j = 7;
                    break;
                case 7:
                    ss[i] = s1;
                    i = 9;
                    s = "";
                    j = 8;
                    break;
                case 8:
                    ss[i] = s1;
                    i = 10;
                    s = "";
                    j = 9;
                    break;
                case 9:
                    ss[i] = s1;
                    i = 11;
                    s = "";
                    j = 10;
                    break;
                case 10:
                    ss[i] = s1;
                    i = 12;
                    s = "";
                    j = 11;
                    break;
                case 11:
                    ss[i] = s1;
                    i = 13;
                    s = "";
                    j = 12;
                    break;
                case 12:
                    ss[i] = s1;
                    i = 14;
                    s = "";
                    j = 13;
                    break;
                case 13:
                    ss[i] = s1;
                    i = 15;
                    s = "";
                    j = 14;
                    break;
                case 14:
                    ss[i] = s1;
                    i = 16;
                    s = "";
                    j = 15;
                    break;
                case 15:
                    ss[i] = s1;
                    i = 17;
                    s = "";
                    j = 16;
                    break;
                case 16:
                    ss[i] = s1;
                    i = 18;
                    s = "";
                    j = 17;
                    break;
                case 17:
                    ss[i] = s1;
                    i = 19;
                    s = "";
                    j = 18;
                    break;
                case 18:
                    ss[i] = s1;
                    i = 20;
                    s = "";
                    j = 19;
                    break;
                case 19:
                    ss[i] = s1;
                    i = 21;
                    s = "";
                    j = 20;
                    break;
                case 20:
                    ss[i] = s1;
                    i = 22;
                    s = "";
                    j = 21;
                    break;
                case 21:
                    ss[i] = s1;
                    i = 23;
                    s = "";
                    j = 22;
                    break;
                case 22:
                    ss[i] = s1;
                    // Fills the last slot and leaves both the switch and the outer loop.
                    break outer;
            }
        }
        table = ss;
    }

    /**
     * 判断调用者的合法性，在调用install,enable 等方法前都需要判断
     * 
     * @param caller
     *            方法调用者的类型，在此均为 Context
     */
    private boolean checkCaller(Context caller, String method) {
        // Gatekeeper for install and enable: returns true only for a non-Application context whose
        // named method is on the stack in an Activity subclass.
        boolean flag;
        // If reporting was switched off through setReportingEnabled, the call is refused before
        // the caller is examined.
        if (!reportingEnabled) {
            cn.jpush.android.util.Logger.debug();
            flag = false;
        }
        else if (caller == null)
        {
            flag = false;
            cn.jpush.android.util.Logger.debug();
        }

        else
        {
            // Any Context that is not an Application must pass the stack check; failing it throws
            // instead of returning false, so the caller's call ends with an exception.
            if (!(caller instanceof Application))
            {

                if (!isActivityCallback(method))
                {
                    throw new SecurityException(table[21]);
                }

                flag = true;
            }
            else {

                // An Application context is refused with a warning that includes the method name;
                // no exception is thrown in this case.
                cn.jpush.android.util.Logger.warn(table[6],
                        (new StringBuilder(table[20]))
                        .append(method).toString());
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 判断 caller 函数是否为 。。Activity 中的函数
     */
    private static boolean isActivityCallback(String s) {
        // Returns true when some frame on the current stack runs a method named s in a class that
        // descends from Activity. Each class in the chain is tested through its superclass, so
        // indirect subclasses match but Activity itself does not. If a class cannot be loaded, the
        // exception ends the whole scan and the result found so far is kept.
        boolean flag = false;
        StackTraceElement[] stracktrace = (new Throwable()).getStackTrace();
        // The scan runs only when the stack has at least this frame and its caller.
        if (stracktrace.length >= 2)
        {
            try {
                for (int i = 0; i < stracktrace.length; i++) {
                    Class clazz;
                    StackTraceElement stracktraceelement = stracktrace[i];
                    if (!stracktraceelement.getMethodName().equals(s)) {
                        continue;
                    }
                    for (clazz = Class.forName(stracktraceelement
                            .getClassName()); clazz.getSuperclass() != null; clazz = clazz
                            .getSuperclass()) {
                        // break ends only the superclass walk. The outer loop keeps scanning
                        // frames, but flag stays true once set.
                        if (clazz.getSuperclass() == Activity.class) {
                            flag = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }

        return flag;
    }

    /**
     * Starts a new session. It saves startTime as the session start under table[4], hashes the
     * device ids followed by timeStamp into a new recordId, and stores that id under table[3]. It
     * returns device info, the app key, the id and a type tag. It returns null when PushConfig is
     * not ready or a put fails, but by then the id and the start time are already saved.
     */
    private JSONObject createRecord(Context context, long timeStamp) {
        // save start time
        cn.jpush.android.util.Preferences.getInstance().putLong(context, table[4], startTime);

        // save recored ID
        StringBuilder stringbuilder = new StringBuilder();
        // An empty id is skipped. For example, ids "ab" and "cd" at timestamp 1000 give the hash
        // input "abcd1000".
        String s = cn.jpush.android.util.DeviceUtils.getPrimaryId(context);
        if (!cn.jpush.android.util.StringUtils.isEmpty(s ))
        {
            stringbuilder.append(s );
        }
        String s1 = cn.jpush.android.util.DeviceUtils.getSecondaryId(context);
        if (!cn.jpush.android.util.StringUtils.isEmpty(s1))
        {
            stringbuilder.append(s1);
        }
        // Adding the timestamp gives each session on the same device a different id.
        recordId = cn.jpush.android.util.DeviceUtils.hash(stringbuilder.append(timeStamp).toString());
        cn.jpush.android.util.Preferences.getInstance().putString(context, table[3], recordId);
        JSONObject jsonobject = new JSONObject();
        try {
            if (!PushConfig.isReady())
            {
                cn.jpush.android.util.Logger.info();
                jsonobject = null;
            }
            else
            {

                putDeviceInfo(jsonobject);
                jsonobject.put(table[2],
                        PushConfig.getAppKey());
                jsonobject.put(table[3], recordId);
                // table[1] is the record type field. The session record gets table[0], and the
                // stored duration record gets table[12] when it is sent.
                jsonobject.put(table[1],
                        table[0]);
            }

        } catch (JSONException exception) {

            jsonobject = null;
        }

        return jsonobject;

    }

    /**
     * Writes the first two elements of DeviceInfo.get() split with an empty pattern under
     * table[14] and table[15]. A failed put throws JSONException to the caller.
     */
    private static void putDeviceInfo(JSONObject jsonobject) throws JSONException {
        String s = DeviceInfo.get();
        String[] as = s.split("");
        String s1 = as[0];
        String s2 = as[1];
        jsonobject.put(table[14], s1);
        jsonobject.put(table[15], s2);
    }

    /**
     * 获取 cache 结点中的数据
     */
    final JSONObject getRecords(Context context) {
        // Loads from the store only when nothing is cached. If the load returns null, records
        // stays null and the store is read again on the next call. Every caller shown holds lock.
        if (records == null) {
            records = cn.jpush.android.util.ReportStore.load(context, table[13]);
        }
        return records;
    }

    /**
     * 开始当前 activity 的计时
     * 
     * @param context
     */
    public final void install(Context context) {
        // Runs only when called from an activity's own method named table[9]; otherwise nothing is
        // recorded.
        if (checkCaller(context, table[9])) {
            enabled = true;
            try {
                running = false;
            } catch (ClassCastException classcastexception) {
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if (running)
            {
                cn.jpush.android.util.Logger.warn(table[6],
                        table[10]);
                return;
            }
            running = true;
            // startTime and activityName are set on the caller thread before the task is queued.
            // Handing the task to the executor makes these values visible to it and to the later
            // end call.
            startTime = System.currentTimeMillis();
            activityName = context.getClass().getName();
            try {
                executor.execute(new Runnable() {
                    public final void run() {
                        // If PushConfig is not ready, nothing is decided: shouldReport keeps its
                        // previous value and firstRun stays true.
                        if (!PushConfig.isReady())
                        {
                            cn.jpush.android.util.Logger.info();
                        }
                        else
                        {
                            shouldReport = false;
                            if (firstRun) {
                                firstRun = false;
                                // On the first begin, compare with the end time saved under
                                // table[11], possibly by an earlier run of the app; -1 means none
                                // was saved and forces a report. Example: with interval 30, saved
                                // end 100000 and start 125000 give 25000 ms, which is not over
                                // 30000, so there is no report.
                                long l1 = -1L;
                                cn.jpush.android.util.Logger.verbose();
                                l1 = cn.jpush.android.util.Preferences.getInstance().getLong(context,
                                        table[11], l1);
                                long l2 = startTime - l1;

                                if (l1 == -1L || l2 > interval * 1000L) {
                                    shouldReport = true;
                                }
                            } else {
                                // Later begins use endTime from the last end call; an end-to-start
                                // gap over interval seconds starts a new session.
                                long l = startTime - endTime;
                                if (l > interval * 1000L) {
                                    shouldReport = true;
                                }
                            }
                            if (shouldReport) {
                                cn.jpush.android.util.Logger.verbose();
                                // The array to send gets the new session record first and the
                                // stored duration record second, each only when present.
                                JSONArray jsonarray = new JSONArray();
                                JSONObject record = createRecord(context,
                                        startTime);
                                if (record != null) {
                                    jsonarray.put(record);
                                }
                                // Under lock, the stored record is tagged with the report type and
                                // the app key, then removed from the store and the cache, and the
                                // pending durations are dropped so they are not saved again.
                                synchronized (lock) {
                                    record = getRecords(context);
                                    if (record != null && record.length() > 0) {
                                        try {
                                            // A failed put is ignored, and the record is sent as
                                            // it stands.
                                            record.put(
                                                    table[1],
                                                    table[12]);
                                            record.put(
                                                    table[2],
                                                    PushConfig
                                                            .getAppKey());
                                        } catch (Exception e) {
                                        }
                                        // Saving null clears the record stored under table[13].
                                        cn.jpush.android.util.ReportStore
                                                .save(context, table[13], null);
                                        records = null;
                                        strings = new ArrayList<ActivityDuration>();
                                    }
                                }
                                // record now refers to the stored duration record, not the one
                                // from createRecord.
                                if (record != null && record.length() > 0) {
                                    jsonarray.put(record);
                                }
                                // Called even when both parts were missing, in which case the
                                // array is empty.
                                cn.jpush.android.util.ReportStore.report(context, jsonarray);
                            } else {
                                // No new session, so keep the id saved by the last createRecord;
                                // records saved later then carry the same recordId.
                                recordId = cn.jpush.android.util.Preferences.getInstance()
                                        .getString(context,
                                                table[3],
                                                null);
                            }
                        }
                    }
                });
            } catch (Exception exception1) {

            }

        }
    }

    /**
     * 手动启动，记录自定义 activity 的开始时间
     * 
     * @param context
     */
    public final void start(Context context, String name) {
        // There is no caller check, so any code can time a named page. A begin while another is
        // waiting is refused with a warning, and the first start time is kept.
        if (running) {

            cn.jpush.android.util.Logger.warn(table[6],
                    table[5]);
            return;
        }
        running = true;
        // The given name replaces the activity class name, so stop must receive the same string.
        activityName = name;
        startTime = System.currentTimeMillis();
        try {
            executor.execute(new Runnable() {
                public final void run() {
                    // Same report decision as the install task. install and start share firstRun,
                    // endTime and the saved end time, so gaps are measured across both kinds of
                    // begin.
                    if (!PushConfig.isReady())
                    {
                        cn.jpush.android.util.Logger.info();
                    }
                    else {
                        shouldReport = false;
                        if (firstRun) {
                            firstRun = false;
                            long l1 = -1L;
                            cn.jpush.android.util.Logger.verbose();
                            l1 = cn.jpush.android.util.Preferences.getInstance().getLong(context, table[11], l1);
                            long l2 = startTime - l1;

                            // With the default interval, a saved end 40 s before startTime gives
                            // 40000 > 30000, so a report is made.
                            if (l1 == -1L || l2 > interval *
                                    1000L) {
                                shouldReport = true;
                            }
                        } else {
                            long l = startTime - endTime;
                            if (l > interval * 1000L) {
                                shouldReport = true;
                            }
                        }


                        if (shouldReport) {
                            cn.jpush.android.util.Logger.verbose();
                            JSONArray jsonarray = new JSONArray();
                            // createRecord also replaces recordId, so every record saved after
                            // this carries the new session id.
                            JSONObject record = createRecord(context, startTime);
                            if (record != null) {
                                jsonarray.put(record);
                            }
                            // Same clearing of the stored record and the pending durations as in
                            // install, done under the same lock.
                            synchronized (lock) {
                                record = getRecords(context);
                                if (record != null && record.length() >
                                        0) {
                                    try {
                                        record.put(
                                                table[1],
                                                table[12]);
                                        record.put(table[2],
                                                PushConfig.getAppKey());
                                    } catch (Exception exception) {

                                    }
                                    cn.jpush.android.util.ReportStore.save(
                                            context,
                                            table[13],
                                            null);
                                    records = null;
                                    strings = new ArrayList<ActivityDuration>();
                                }
                            }
                            if (record != null &&
                                    record.length() > 0) {
                                jsonarray.put(record);
                            }
                            // The previous session's stored record goes into the same array as the
                            // new session record.
                            cn.jpush.android.util.ReportStore.report(context, jsonarray);
                        } else {
                            // Falls back to the id saved by the last new session, or null if none
                            // was ever saved.
                            recordId = cn.jpush.android.util.Preferences.getInstance()
                                    .getString(context,
                                            table[3],
                                            null);
                        }
                    }

                }
            });
            return;
        } catch (Exception exception) {

        }
        return;
    }

    /**
     * 设置是否启用
     */

    public final void setReportingEnabled(boolean flag) {
        // Takes effect at the next install or enable call, through checkCaller.
        reportingEnabled = flag;
    }

    /**
     * 是否启用
     */
    public final boolean isReportingEnabled() {
        return reportingEnabled;
    }

    /**
     * 结束当前 activity 的计时并保存记录
     * 
     * @param context
     */
    public final void enable(Context context) {
        // Runs only when called from an activity method named table[8], checked the same way as
        // for install.
        if (checkCaller(context, table[8])) {

            disabled = true;
            try {
                running = true;
            } catch (ClassCastException classcastexception) {
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if (!running) {

                cn.jpush.android.util.Logger.warn(table[6],
                        table[7]);
                return;
            }
            // The waiting begin is used up here even if the name check below fails, so a
            // mismatched end still frees the next begin.
            running = false;
            // Only the activity class that started the timing can end it. An end from another
            // activity is dropped with a debug log and records no duration.
            if (activityName == null
                    || !activityName.equals(context.getClass().getName())) {

                cn.jpush.android.util.Logger.debug();
                return;
            }
            endTime = System.currentTimeMillis();
            // The duration is truncated to whole seconds: 2999 ms gives 2, and anything under 1000
            // ms gives 0.
            long l = endTime - startTime;
            ActivityDuration string = new ActivityDuration(activityName, l / 1000L);

            // Added on the caller thread; the queued task reads the list later.
            strings.add(string);
            // Kept so the task can work out the session length when no session start has been
            // saved.
            sessionStart = startTime;
            try {
                executor.execute(new Runnable() {
                    public final void run() {
                        if (context == null)
                        {
                            return;
                        }
                        synchronized (lock) {
                            // The end time is written to two preference keys. table[11] is the one
                            // that a later first begin task compares against.
                            cn.jpush.android.util.Preferences.getInstance().putLong(context,
                                    table[11], endTime);
                            cn.jpush.android.util.Preferences.getInstance().putLong(
                                    context,
                                    table[18], endTime);
                            JSONObject jsonobject;
                            // Only the first end task merges durations already in the store, and
                            // only when the begin task did not just send and clear them. Stored
                            // entries go first and this run's entries after them, so the rebuilt
                            // array keeps the original order.
                            if (needsLoad) {
                                needsLoad = false;
                                if (!shouldReport && getRecords(context) !=
                                        null) {
                                    JSONArray json = getRecords(
                                            context)
                                            .optJSONArray(
                                                    table[16]);
                                    if (json != null) {
                                        ArrayList<ActivityDuration> li = new ArrayList<ActivityDuration>();
                                        for (int j = 0; j < json.length(); j++) {
                                            try {
                                                jsonobject = json
                                                        .optJSONObject(j);
                                                if (jsonobject != null) {
                                                    Iterator<String> iterator = jsonobject
                                                            .keys();
                                                    // Each stored entry is a one-key object mapping a
                                                    // name to seconds. Only its first key is read, and
                                                    // an entry whose value is not a number is logged and
                                                    // skipped.
                                                    if (iterator.hasNext()) {
                                                        String s1 = iterator
                                                                .next();

                                                        long l1 = jsonobject
                                                                .getLong(s1);

                                                        ActivityDuration string = new ActivityDuration(
                                                                s1,
                                                                l1);
                                                        li.add(string);
                                                    }

                                                }
                                            } catch (Exception exception) {
                                                exception.getMessage();
                                                cn.jpush.android.util.Logger
                                                        .error();
                                            }

                                        }

                                        li.addAll(strings);
                                        strings = new ArrayList<ActivityDuration>();
                                        strings.addAll(li);
                                    }

                                }
                            }

                            // Start from the cached or stored record, or from a new empty object
                            // if there is neither.
                            jsonobject = getRecords(context);
                            if (jsonobject == null) {
                                JSONObject jsonobject1 = new JSONObject();
                                jsonobject = jsonobject1;
                            }


                            // The whole durations array is rebuilt from strings on every end and
                            // replaces the previous table[16] value. With A at 5 s and B at 12 s
                            // it becomes [{A:5},{B:12}].
                            JSONArray jsonarray1 = new JSONArray();
                            for (int k = 0; k < strings.size(); k++)
                            {
                                ActivityDuration string1 =  strings.get(k);
                                JSONObject jsonobject2 = new JSONObject();
                                try
                                {
                                    // A repeated name becomes its own one-key object; its
                                    // durations are not added together.
                                    jsonobject2.put(string1.name,
                                            string1.duration);
                                    jsonarray1.put(jsonobject2);

                                }catch (JSONException jsonexception) { }
                            }


                            if (jsonarray1.length() > 0) {
                                try {
                                    jsonobject.put(table[16],
                                            jsonarray1);
                                } catch (JSONException jsonexception1) {

                                }
                            }

                            // Nothing is saved while the record is still empty.
                            if (jsonobject.length() > 0) {

                                try {
                                    // Session length in seconds. If a session start is saved under
                                    // table[4], the length is endTime minus that start. Otherwise
                                    // it is endTime minus sessionStart (10 when that is not
                                    // positive), and sessionStart is then saved so the next end
                                    // uses the first branch. Example: saved start 1000 and endTime
                                    // 61000 give 60.
                                    long l3 = cn.jpush.android.util.Preferences.getInstance().getLong(context,
                                            table[4], 0L);

                                    long l4;
                                    if (l3 == 0L) {
                                        l4 = 10L;
                                        long l7 = endTime - sessionStart;
                                        if (l7 > 0L) {
                                            l4 = l7 / 1000L;
                                        }

                                        cn.jpush.android.util.Preferences.getInstance().putLong( context,
                                                table[4],
                                                sessionStart);

                                    } else {
                                        l4 = (endTime - l3) / 1000L;
                                    }

                                    jsonobject.put(table[19], l4);

                                    jsonobject.put(table[2],
                                            PushConfig.getAppKey());

                                    jsonobject.put(table[3], recordId);

                                    // Any failure in these puts is ignored, and the fields already
                                    // written stay.
                                    putDeviceInfo(jsonobject);
                                } catch (Exception exception2) {

                                }
                                // The built object becomes the cache, so later end tasks extend it
                                // without reloading.
                                records = jsonobject;
                                if (records != null) {
                                    try {
                                        // The size in bytes of the serialized record, in the
                                        // charset named by table[17], is passed to
                                        // ReportStore.recordSize.
                                        int i = records
                                                .toString().getBytes(table[17]).length;

                                        cn.jpush.android.util.ReportStore.recordSize(context, i);
                                    } catch (UnsupportedEncodingException unsupportedencodingexception)
                                    {

                                    } catch (Exception exception3)
                                    {
                                        exception3.getMessage();
                                        cn.jpush.android.util.Logger.error();
                                    }
                                }

                                // Saved under the same key that getRecords loads and the begin
                                // task clears.
                                cn.jpush.android.util.ReportStore.save(context, table[13], jsonobject);


                            }
                        }
                    }
                });
                return;
            } catch (Exception exception1) {

            }

            return;
        }

    }

    /**
     * 手动结束自定义 activity 的计时
     * 
     * @param context
     */
    public final void stop(Context context, String s) {
        // Manual counterpart of start, with no caller check; it only acts when a begin is waiting.
        if (running) {
            // Cleared before the name check, so a wrong name still ends the waiting begin.
            running = false;
            if (activityName != null && activityName.equals(s)) {
                endTime = System.currentTimeMillis();
                long l = endTime - startTime;
                // Truncated to whole seconds, as in enable.
                ActivityDuration string = new ActivityDuration(activityName, l / 1000L);

                strings.add(string);
                // sessionStart is not updated here, so the session length below uses the value
                // left by the last enable, or 0 if enable never ran.
                try {
                    executor.execute(new Runnable() {
                        public final void run() {

                            if (context == null)
                            {
                                return;
                            }

                            synchronized (lock) {

                                // Same persistence steps as the enable task: save the end time,
                                // merge stored durations once, then rebuild and save the record.
                                cn.jpush.android.util.Preferences.getInstance().putLong(context,
                                        table[11],
                                        endTime);
                                cn.jpush.android.util.Preferences.getInstance().putLong(context, table[18], endTime);
                                JSONObject json;
                                if (needsLoad) {
                                    needsLoad = false;
                                    if (!shouldReport && getRecords(context) != null) {
                                        JSONArray jsonarray = getRecords(context)
                                                .optJSONArray(table[16]);

                                        if (jsonarray != null) {
                                            ArrayList<ActivityDuration> li = new ArrayList<ActivityDuration>();
                                            for (int j = 0; j < jsonarray
                                                    .length(); j++) {
                                                try {
                                                    json = jsonarray
                                                            .optJSONObject(j);
                                                    if (json != null) {
                                                        Iterator<String> iterator = json
                                                                .keys();
                                                        if (iterator.hasNext()) {
                                                            String key = iterator.next();
                                                            long l1 = json.getLong(key);
                                                            ActivityDuration string1 = new ActivityDuration(key, l1);
                                                            li.add(string1);
                                                        }
                                                    }
                                                } catch (Exception exception1) {

                                                    exception1.getMessage(); cn.jpush.android.util.Logger.error();
                                                }

                                            }

                                            // Stored entries first, then the ones recorded in this
                                            // run.
                                            li.addAll(strings);
                                            strings = new ArrayList<ActivityDuration>();
                                            strings.addAll(li);
                                        }
                                    }
                                }


                                // Start from the cached or stored record, or from a new empty
                                // object.
                                json = getRecords(context);
                                if (json == null) {
                                    JSONObject jsonobject1 = new JSONObject();
                                    json = jsonobject1;
                                }


                                JSONArray jsonarray1 = new JSONArray();
                                for (int k = 0; k < strings.size(); k++)
                                {
                                    ActivityDuration string1 = strings.get(k);
                                    JSONObject jsonobject2 = new JSONObject();
                                    try {
                                        jsonobject2.put(string1.name, string1.duration);
                                        jsonarray1.put(jsonobject2);
                                    } catch (JSONException jsonexception)
                                    {

                                    }
                                }


                                if (jsonarray1.length() > 0) {
                                    try {
                                        json.put(table[16],
                                                jsonarray1);
                                    } catch (JSONException jsonexception1) {

                                    }
                                }

                                // Nothing is saved while the record is still empty.
                                if (json.length() > 0)
                                {

                                    try {
                                        long l3 = cn.jpush.android.util.Preferences.getInstance().getLong(context,
                                                table[4], 0L);

                                        long l4;
                                        // Same session length rule as in enable, with the
                                        // 10-second default.
                                        if (l3 == 0L) {
                                            l4 = 10L;
                                            long l7 = endTime - sessionStart;

                                            if (l7 > 0L) {
                                                l4 = l7 / 1000L;
                                            }


                                            cn.jpush.android.util.Preferences.getInstance().putLong( context, table[4],
                                                    sessionStart);


                                        } else {
                                            l4 = (endTime - l3) / 1000L;
                                        }

                                        json.put(table[19], l4);
                                        json.put(table[2],
                                                PushConfig.getAppKey());
                                        json.put(table[3], recordId);

                                        putDeviceInfo(json);
                                    } catch (Exception
                                            exception2) {

                                    }

                                    // Cached so later end tasks extend this object.
                                    records = json;
                                    if (records != null) {

                                        try {
                                            int i = records
                                                    .toString().getBytes(table[17])
                                                    .length;

                                            cn.jpush.android.util.ReportStore.recordSize(context,
                                                    i);
                                        } catch (UnsupportedEncodingException unsupportedencodingexception) {

                                        } catch (Exception exception3)
                                        {
                                            exception3.getMessage();
                                            cn.jpush.android.util.Logger
                                                    .error();
                                        }
                                    }

                                    // Saved under table[13], the key that getRecords loads from.
                                    cn.jpush.android.util.ReportStore.save(context,
                                            table[13], json);


                                }
                            }
                        }
                    });
                    return;
                }

                catch (Exception exception1) {

                    return;
                }

            } else {

                // The name differs from the one given to start, so nothing is recorded.
                cn.jpush.android.util.Logger.warn(table[6],
                        table[23]);
            }
            return;

        } else {

            // No begin is waiting, so the end is ignored with a warning.
            cn.jpush.android.util.Logger.warn(table[6],
                    table[22]);
        }
        return;
    }

    /**
     * 记录当前 activity 的停留时长并保存
     * 
     * @param context
     */
    public final void disable(Context context) {
        // Records the current duration with no caller check and without clearing running. A later
        // enable or stop for the same begin still goes ahead and records another duration measured
        // from the same startTime. An exception thrown by execute is swallowed.
        try {
            // Needs a begin that set activityName and is still waiting; otherwise nothing happens.
            if (activityName != null && running) {
                endTime = System.currentTimeMillis();
                long l = endTime - startTime;
                // Whole seconds, truncated, measured from the start time of the waiting begin.
                ActivityDuration string = new ActivityDuration(activityName, l / 1000L);

                strings.add(string);

                // The queued task does the same work as the enable task, but this call does not
                // update sessionStart.
                executor.execute(new Runnable() {
                    public final void run() {
                        if (context == null)
                        {
                            return;
                        }
                        else
                        {

                            synchronized (lock) {
                                cn.jpush.android.util.Preferences.getInstance().putLong(context,
                                        table[11], endTime);
                                cn.jpush.android.util.Preferences.getInstance().putLong(
                                        context,
                                        table[18], endTime);

                                JSONObject jsonobject;


                                if (needsLoad) {
                                    needsLoad = false;




                                    // The stored durations are merged only on this instance's
                                    // first end task, and only when no report was just made.
                                    if (!shouldReport && getRecords(context) != null) {


                                        JSONArray jsonarray = getRecords(
                                                context).optJSONArray(
                                                table[16]);
                                        if (jsonarray != null) {
                                            ArrayList<ActivityDuration> li = new ArrayList<ActivityDuration>();
                                            for (int j = 0; j < jsonarray
                                                    .length(); j++) {
                                                try {
                                                    jsonobject = jsonarray
                                                            .optJSONObject(j);
                                                    if (jsonobject != null) {
                                                        Iterator<String> iterator = jsonobject
                                                                .keys();
                                                        if (iterator.hasNext()) {
                                                            String key = iterator
                                                                    .next();
                                                            long l1 = jsonobject
                                                                    .getLong(key);
                                                            ActivityDuration string1 = new ActivityDuration(
                                                                    key, l1);

                                                            li.add(string1);
                                                        }
                                                    }
                                                } catch (Exception exception1) {
                                                    exception1.getMessage();
                                                    cn.jpush.android.util.Logger.error();

                                                }
                                            }
                                            // Stored entries first, then this run's entries.
                                            li.addAll(strings);
                                            strings = new ArrayList<ActivityDuration>();
                                            strings.addAll(li);
                                        }
                                    }
                                }


                                // Start from the cached or stored record, or from a new empty
                                // object.
                                jsonobject = getRecords(context);
                                if (jsonobject == null) {
                                    JSONObject jsonobject1 = new JSONObject();
                                    jsonobject = jsonobject1;
                                }

                                JSONArray jsonarray1 = new JSONArray();
                                for (int k = 0; k < strings.size(); k++)
                                {
                                    ActivityDuration string1 = strings.get(k);
                                    JSONObject jsonobject2 = new JSONObject();
                                    try {
                                        jsonobject2.put(string1.name, string1.duration);
                                        jsonarray1.put(jsonobject2);
                                    } catch (JSONException jsonexception)
                                    {

                                    }
                                }


                                if (jsonarray1.length() > 0) {
                                    try {
                                        jsonobject.put(table[16],
                                                jsonarray1);
                                    } catch (JSONException jsonexception1) {

                                    }
                                }

                                // Nothing is saved while the record is still empty.
                                if (jsonobject.length() > 0) {
                                    try {
                                        long l3 = cn.jpush.android.util.Preferences.getInstance().getLong(context,
                                                table[4], 0L);
                                        long l4;
                                        // The same 10-second default as in enable, replaced by
                                        // endTime minus sessionStart when that is positive.
                                        if (l3 == 0L) {
                                            l4 = 10;
                                            long l7 = endTime - sessionStart;

                                            if (l7 > 0L) {
                                                l4 = l7 / 1000L;
                                            }

                                            cn.jpush.android.util.Preferences.getInstance().putLong( context,
                                                    table[4],
                                                    sessionStart);

                                        } else {
                                            l4 = (endTime - l3) / 1000L;
                                        }

                                        jsonobject.put(table[19], l4);
                                        jsonobject.put(table[2],
                                                PushConfig.getAppKey());
                                        jsonobject.put(table[3], recordId);

                                        putDeviceInfo(jsonobject);
                                    } catch (Exception exception2) {

                                    }
                                    // Cached so later end tasks extend this object.
                                    records = jsonobject;
                                    if (records != null) {
                                        try {
                                            int i = records
                                                    .toString().getBytes(table[17])
                                                    .length;
                                            cn.jpush.android.util.ReportStore.recordSize(context,
                                                    i);
                                        } catch (UnsupportedEncodingException unsupportedencodingexception) {

                                        } catch (Exception exception3) {
                                            exception3.getMessage();
                                            cn.jpush.android.util.Logger
                                                    .error();
                                        }
                                    }

                                    // Saved under table[13] for the next begin task to send.
                                    cn.jpush.android.util.ReportStore.save(context,
                                            table[13], jsonobject);
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception exception1) {

        }
    }

}
