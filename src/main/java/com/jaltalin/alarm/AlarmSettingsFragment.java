/*
 * Shows seven motion-alarm interval rows for one NVR and lets the user pick one or switch the
 * alarm off. On view creation it reads the NVR id from the arguments, loads the stored alarm state
 * and marks the matching row. A tap leads to toggleInterval. If a session handle passes its check,
 * toggleInterval talks to the NVR at once and saves the result. Otherwise it shows a blocking
 * progress dialog and hands the work to an AlarmSwitchThread. intervalSelected and indicatorIcons
 * are kept in step by index, 0 for 30 seconds up to 6 for 2 hours.
 */
package com.jaltalin.alarm;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.melritro.msight.SessionInfo;
import com.zalrinor.database.DB_MsCam;
import com.zalrinor.database.DB_Operators;
import com.jaltalin.playback.NvrPlaybackSession;

import java.util.Iterator;

import org.talroro.control.NVRCtl;

public class AlarmSettingsFragment extends Fragment {
    private View rootView = null;
    /**
     * Options
     */
    private RelativeLayout row30s;
    private RelativeLayout row1min;
    private RelativeLayout row5min;
    private RelativeLayout row10min;
    private RelativeLayout row30min;
    private RelativeLayout row1hour;
    private RelativeLayout row2hour;

    /**
     * State indicators
     */
    private ImageView[] indicatorIcons = new ImageView[7];

    /**
     * NVR Id
     */
    public int nvrId = -1;

    /**
     * Database operator
     */
    DB_Operators dbOperators = null;

    /**
     * Device info
     */
    DeviceInfo deviceInfo = null;

    /**
     * Progress dialog
     */
    Dialog progressDialog = null;

    /**
     * Index of user selected time interval
     */
    int pendingIndex = -1;

    /**
     * Selected indices array
     */
    private boolean intervalSelected[] = new boolean[7];

    private static final int ALARM_REQUEST_CODE = 0x121;

    @SuppressLint("HandlerLeak")
    public final Handler handler = new AlarmHandler(this);

    private void initViews() {
        row30s = (RelativeLayout) rootView.findViewById(R.id.row_item_30s);
        row1min = (RelativeLayout) rootView.findViewById(R.id.row_item_1min);
        row5min = (RelativeLayout) rootView.findViewById(R.id.row_item_5min);
        row10min = (RelativeLayout) rootView.findViewById(R.id.row_item_10min);
        row30min = (RelativeLayout) rootView.findViewById(R.id.row_item_30min);
        row1hour = (RelativeLayout) rootView.findViewById(R.id.row_item_1hour);
        row2hour = (RelativeLayout) rootView.findViewById(R.id.row_item_2hour);
        indicatorIcons[0] = (ImageView) rootView.findViewById(R.id.indicator_30s);
        indicatorIcons[1] = (ImageView) rootView.findViewById(R.id.indicator_1min);
        indicatorIcons[2] = (ImageView) rootView.findViewById(R.id.indicator_5min);
        indicatorIcons[3] = (ImageView) rootView.findViewById(R.id.indicator_10min);
        indicatorIcons[4] = (ImageView) rootView.findViewById(R.id.indicator_30min);
        indicatorIcons[5] = (ImageView) rootView.findViewById(R.id.indicator_1hour);
        indicatorIcons[6] = (ImageView) rootView.findViewById(R.id.indicator_2hour);
        // The fragment must be created with an arguments Bundle holding nvrId; getArguments
        // returns null otherwise, and a missing key reads as 0.
        Bundle args = getArguments();
        nvrId = args.getInt("nvrId");

        deviceInfo = dbOperators.DBGetCamBasicInfoByID(nvrId);
        // Start from no selection; only an enabled alarm (status 1) marks a row.
        for (int i = 0; i < 7; ++i) {
            intervalSelected[i] = false;
        }
        if (deviceInfo.getAlarmStatus() == 1) {
            // The stored interval in seconds picks the row, e.g. 300 marks index 2, and any value
            // outside the seven falls back to the 30-second row; with a status other than 1 no row
            // is marked.
            switch (deviceInfo.getAlarmInterval()) {
                case 30:
                    indicatorIcons[0].setImageResource(R.drawable.indicator_selected);
                    intervalSelected[0] = true;
                    break;
                case 60:
                    indicatorIcons[1].setImageResource(R.drawable.indicator_selected);
                    intervalSelected[1] = true;
                    break;
                case 300:
                    indicatorIcons[2].setImageResource(R.drawable.indicator_selected);
                    intervalSelected[2] = true;
                    break;
                case 600:
                    indicatorIcons[3].setImageResource(R.drawable.indicator_selected);
                    intervalSelected[3] = true;
                    break;
                case 1800:
                    indicatorIcons[4].setImageResource(R.drawable.indicator_selected);
                    intervalSelected[4] = true;
                    break;
                case 3600:
                    indicatorIcons[5].setImageResource(R.drawable.indicator_selected);
                    intervalSelected[5] = true;
                    break;
                case 7200:
                    indicatorIcons[6].setImageResource(R.drawable.indicator_selected);
                    intervalSelected[6] = true;
                    break;
                default:
                    indicatorIcons[0].setImageResource(R.drawable.indicator_selected);
                    intervalSelected[0] = true;
                    break;
            }
        }
    }

    /**
     * position is the 1-based row number, 1 to 7. Tapping the row already selected turns the alarm
     * off; tapping any other row turns it on with that row's interval. For example, with 5 minutes
     * selected, tapping row 3 gives flag 0, while tapping row 5 gives flag 1 and 1800 seconds.
     */
    final void toggleInterval(int position) {
        //The camera sid
        long nSid = -1, nLoginID = -1;
        // Takes the first session whose type equals nvrId; if none matches, both handles stay -1
        // for the NvrPlaybackSession checks below.
        Iterator<SessionInfo> iter = MainFrameActivity.instance.sessionList.iterator();
        while (iter.hasNext()) {
            SessionInfo si = iter.next();
            if (nvrId == si.getType()) {
                nSid = si.getSid();
                nLoginID = si.getLoginID();
                break;
            }
        }

        // Reloads the record so the status compared below is the stored one, not the copy read in
        // initViews.
        deviceInfo = dbOperators.DBGetCamBasicInfoByID(nvrId);
        NVRCtl nvrControl = MainFrameActivity.instance.nvrCtl;
        Integer alarmFlg = intervalSelected[position - 1] ? 0 : 1;
        boolean bOn = alarmFlg == 1;
        // Either handle passing its check is enough to send the commands on this thread and update
        // the indicators right away.
        if (NvrPlaybackSession.isValidHandle(nSid) || NvrPlaybackSession.isPositiveHandle(nLoginID)) {
            // The status command is sent only when the state actually changes, so picking a new
            // interval while already on sends just the interval.
            if (deviceInfo.getAlarmStatus() != alarmFlg) {
                nvrControl.switchAlarmStatus(nSid, nLoginID, cn.jpush.android.b.f.e(MainFrameActivity.instance.getApplicationContext()), alarmFlg);
            }
            // When turning off, the stored interval is left as it was and only the status flag is
            // saved.
            if (alarmFlg == 1) {
                Integer interval = getIntervalSeconds(position);
                nvrControl.setAlarmInterval(nSid, nLoginID, cn.jpush.android.b.f.e(MainFrameActivity.instance.getApplicationContext()), interval);
                dbOperators.DBModifyNVRIntervalByID(nvrId, interval);
            }
            dbOperators.DBChangeNVRAlarmStatusByIdandFlag(nvrId, bOn);
            // Uses the tapped position, so updateIndicators flips that row and clears the rest,
            // matching alarmFlg.
            updateIndicators(position);
        } else {
            // No usable handle: AlarmSwitchThread gets the camera record plus the computed flag,
            // position and on/off value to do the switch.
            DB_MsCam cam = dbOperators.DBGetCamByCamID(nvrId);
            AlertDialog.Builder builder = new AlertDialog.Builder(MainFrameActivity.instance);
            final View progressView = ((LayoutInflater) MainFrameActivity.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progress_dialog, null);
            TextView progressText = (TextView) progressView.findViewById(R.id.progressText);
            progressText.setVisibility(View.VISIBLE);
            progressText.setText(R.string.alarm_switching);
            progressDialog = builder.setView(progressView).create();
            // Not cancelable, so back and outside taps do not close it; it stays until dismissed
            // through progressDialog.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Width is 200 density-independent pixels rounded to the nearest pixel, e.g. density
            // 2.0 gives (int)(400 + 0.5) = 400 px.
            float denisty = MainFrameActivity.instance.getResources().getDisplayMetrics().density;
            progressDialog.getWindow().setLayout((int) (200 * denisty + 0.5f), WindowManager.LayoutParams.WRAP_CONTENT);
            final Thread alarmSwitchThread = new AlarmSwitchThread(this, cam, alarmFlg, nvrControl, position, bOn);
            alarmSwitchThread.start();
        }
    }

    /**
     * Maps a 1-based row to seconds, the same seven values initViews and the alarm list adapter
     * switch on; anything outside 1 to 7 gives 30.
     */
    final int getIntervalSeconds(int position) {
        switch (position) {
            case 1:
                return 30;
            case 2:
                return 60;
            case 3:
                return 300;
            case 4:
                return 600;
            case 5:
                return 1800;
            case 6:
                return 3600;
            case 7:
                return 7200;
            default:
                return 30;
        }
    }

    /**
     * Bind event listeners to options
     */
    private void bindListeners() {
        // Each row gets its own listener class, each holding this fragment.
        row30s.setOnClickListener(new AlarmOption1ClickListener(this));
        row1min.setOnClickListener(new AlarmOption2ClickListener(this));
        row5min.setOnClickListener(new AlarmOption3ClickListener(this));
        row10min.setOnClickListener(new AlarmOption4ClickListener(this));
        row30min.setOnClickListener(new AlarmOption5ClickListener(this));
        row1hour.setOnClickListener(new AlarmOption6ClickListener(this));
        row2hour.setOnClickListener(new AlarmOption7ClickListener(this));
    }

    /**
     * Toggles the row at position and clears every other row, so at most one stays selected. E.g.
     * with row 2 selected, updateIndicators(2) leaves none selected and updateIndicators(4) leaves
     * only row 4.
     */
    final void updateIndicators(int position) {
        for (int i = 0; i < 7; ++i) {
            if (i == position - 1) {
                if (!intervalSelected[i]) {
                    indicatorIcons[i].setImageResource(R.drawable.indicator_selected);
                    intervalSelected[i] = true;
                } else {
                    indicatorIcons[i].setImageResource(R.drawable.indicator_unselected);
                    intervalSelected[i] = false;
                }
            } else {
                indicatorIcons[i].setImageResource(R.drawable.indicator_unselected);
                intervalSelected[i] = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_alarm_time_setting, null);
        // dbOperators must be set before initViews, which queries it, and initViews must run
        // before bindListeners, which uses the row views it finds.
        dbOperators = DB_Operators.getInstance(MainFrameActivity.instance);

        initViews();
        bindListeners();
        return rootView;
    }
}
