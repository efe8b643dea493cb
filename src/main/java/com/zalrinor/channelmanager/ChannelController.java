/*
 * Builds the playback channel screen: begin and end time labels, a list of NVR nodes with their
 * sub-channels, and a query button. onCreateView inflates the layout and binds views. If the
 * shared static calendars are unset, it seeds them to the last 24 hours, then normalises and shows
 * them. It loads channels from the database into a PlaybackChannelAdapter and finally wires
 * listeners. The click listeners read this fragment's package fields (tag, debugEnabled,
 * dateFormat, beginText, endText, timePicker, playbackAdapter) and the static calendars.
 */
package com.zalrinor.channelmanager;

import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.RootType;
import com.melritro.msight.R;
import com.zalrinor.channelmanager.timewidget.DateWheelPicker;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.playback.PlaybackChannelAdapter;
import com.zalrinor.userguide.WelcomeActivity;
import com.zalrinor.widget.AppUtils;
import com.jaltalin.playback.PlaybackFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class ChannelController extends Fragment {

    PlaybackChannelAdapter playbackAdapter;

    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000; the l suffix makes the product a long.
     */
    public static final long ONE_DAY_MILLIS = 24l * 60 * 60 * 1000;
    /**
     * Static, so the chosen range outlives this fragment instance; onCreateView seeds them only
     * when either one is null.
     */
    public static Calendar beginCalendar;
    public static Calendar endCalendar;

    /**
     * Read once, when the fragment object is constructed.
     */
    boolean debugEnabled = WelcomeActivity.debugMode;
    String tag = "PBChannelFrag";

    /**
     * Rebuilt by loadChannels. It holds only top-level NVR nodes, and the adapter receives this
     * list directly.
     */
    private List channelNodes = new ArrayList<ChannelItem>();

    /**
     * Scratch arrays filled by fillDateParts: year, 1-based month, day, hour, minute, and a
     * seconds slot that is always 0.
     */
    private int[] beginTimeParts = new int[6];
    private int[] endTimeParts = new int[6];
    public RelativeLayout headerLayout;
    private LinearLayout listContainer;
    private Button queryButton;
    private LinearLayout beginLayout;
    private LinearLayout endLayout;
    TextView beginText;
    TextView endText;
    /**
     * The listeners use this to parse the labels. updateTimeLabels appends seconds, but parse
     * reads only the leading yyyy-MM-dd HH:mm and ignores the rest.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Replaced on each begin or end click with a picker bound to the tapped label.
     */
    DateWheelPicker timePicker;

    private ListView channelList;
    public View rootView = null;

    /**
     * Must run after rootView is inflated, since every id is resolved against it; the query button
     * is the view with id player_action_play.
     */
    private void bindViews() {
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.row_head);
        listContainer = (LinearLayout) rootView.findViewById(R.id.anim);
        queryButton = (Button) rootView.findViewById(R.id.player_action_play);
        beginLayout = (LinearLayout) rootView.findViewById(R.id.record_date_begin);
        endLayout = (LinearLayout) rootView.findViewById(R.id.record_date_end);
        beginText = (TextView) rootView.findViewById(R.id.start_data);
        endText = (TextView) rootView.findViewById(R.id.end_data);
    }

    /**
     * Clears channelNodes and refills it from the database. Only devices whose getDeviceType() is
     * 2 produce a node: an NVR ChannelItem named by its id, with one child for each sub-channel
     * that DBGetCamBasicInfosByExtraID returns. Other types, and ids with no stored info, add
     * nothing.
     */
    private void loadChannels() {
        this.channelNodes.clear();
        int ids[] = DB_Operators.getInstance(MainFrameActivity.instance).DBGetCamIDsFilter();
        int extra[] = DB_Operators.getInstance(MainFrameActivity.instance).DBGetNvrIDsFilter();

        if (extra.length > 0) {
            for (int i = 0; i < extra.length; i++) {
            }
        }

        if (ids.length > 0) {
            boolean selectedState = false;
            for (int i = 0; i < ids.length; i++) {
                DeviceInfo localDevInfo = DB_Operators.getInstance(MainFrameActivity.instance).DBGetCamBasicInfoByID(ids[i]);
                // A missing record is logged and that id is skipped.
                if (localDevInfo == null) {
                    Log.i("pbfragment", "the localDevInfo is null");
                } else {
                    if(PlaybackFragment.channelManager == null && (!selectedState) && localDevInfo.getDeviceType() == 0 && localDevInfo.getModel().startsWith("MS-C")){
                        selectedState = true;
                    }else if(PlaybackFragment.channelManager != null){
                        if(localDevInfo.getId() == PlaybackFragment.channelManager.getDeviceInfo().getId()){
                            selectedState = true;
                        }
                    }
                    switch (localDevInfo.getDeviceType()) {
                        case 2: // NVR with its sub channels
                            ChannelItem nvr = new ChannelItem(null, String.valueOf(localDevInfo.getId()),
                                    RootType.NVR_ROOT, false, false,
                                    R.drawable.nvr_video_icon_default);
                            List subChannels = DB_Operators.getInstance(MainFrameActivity.instance).DBGetCamBasicInfosByExtraID(ids[i]);
                            ChannelItem channel = null;
                            for (int j = 0; j < subChannels.size(); j++) {
                                // Children are leaves (defaultOpen true) and start checked only
                                // when their view index is above 0; getCheckedChildCount later
                                // counts these.
                                boolean containsStream= ((DeviceInfo) subChannels.get(j)).getViewIndex() > 0;
                                channel = new ChannelItem(nvr, String.valueOf(((DeviceInfo) subChannels.get(j)).getId()), RootType.NOT_ROOT, true, containsStream, R.drawable.device_camera);
                                channel.setDeviceInfo((DeviceInfo) subChannels.get(j));
                                nvr.addChild(channel);

                            }
                            // Device info is attached to the NVR node after its children are
                            // built, and only then is the node added to the list.
                            nvr.setDeviceInfo(localDevInfo);
                            channelNodes.add(nvr);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added; seconds are written as 0 whatever the calendar
     * holds.
     */
    public void fillDateParts(Calendar calendar, int[] parts) {
        (parts)[0] = calendar.get(Calendar.YEAR);
        (parts)[1] = calendar.get(Calendar.MONTH) + 1;
        (parts)[2] = calendar.get(Calendar.DATE);
        (parts)[3] = calendar.get(Calendar.HOUR_OF_DAY);
        (parts)[4] = calendar.get(Calendar.MINUTE);
        (parts)[5] = 0;
    }

    /**
     * Keeps the range ordered and no longer than one day by moving the end the user did not just
     * set. Type 0 moves the end and type 1 moves the begin; any other type changes nothing. Only
     * the calendar named by fix is written back.
     */
    private void clampRange(int type, Calendar source, Calendar mode) {
        long now = System.currentTimeMillis();
        // current time cut down to the whole minute
        long nowMinute = 1000 * (now / 1000 / 60 * 60);
        long startMillis = source.getTimeInMillis();
        long endMillis = mode.getTimeInMillis();
        // Example of the minute rounding: now = 125,500 ms gives 125 s, then 2 min, then 120 s, so
        // nowMinute = 120,000. The capped end reaches the calendar only when fix becomes 1;
        // otherwise it only feeds the comparisons.
        if (endMillis > nowMinute) {
            endMillis = nowMinute;
        }
        if (startMillis >= endMillis || endMillis - startMillis > ONE_DAY_MILLIS) {
            byte fix = 0;
            if (type == 0) {
                if (endMillis - startMillis < 0l) {
                    endMillis = startMillis + 60 * 1000;
                    fix = 1;
                } else if (endMillis - startMillis > ONE_DAY_MILLIS) {
                    endMillis = startMillis + ONE_DAY_MILLIS;
                    fix = 1;
                }
            } else if (type == 1) {
                // Type 1 mirrors type 0 by moving the begin: one minute before the end when the
                // order is reversed, or exactly one day before it when the span is too long.
                if (endMillis - startMillis < 0l) {
                    startMillis = endMillis - 60 * 1000;
                    fix = 2;
                } else if (endMillis - startMillis > ONE_DAY_MILLIS) {
                    startMillis = endMillis - ONE_DAY_MILLIS;
                    fix = 2;
                }
            }

            // fix records which calendar to write back; that calendar is changed in place, so the
            // static fields see the change.
            if (fix == 1) {
                mode.setTimeInMillis(endMillis);
            } else if (fix == 2) {
                source.setTimeInMillis(startMillis);
            }
        }
    }

    /**
     * Clamps first, so the labels always show the adjusted range. i is passed on as clampRange's
     * type. The text reads yyyy-MM-dd HH:mm:ss, with two-digit fields from
     * AppUtils.formatTwoDigits and a seconds field that is always 00.
     */
    public void updateTimeLabels(int i, Calendar begin, Calendar end) {
        clampRange(i, begin, end);
        fillDateParts(begin, beginTimeParts);
        beginText.setText(beginTimeParts[0] + "-"
                + AppUtils.formatTwoDigits(beginTimeParts[1]) + "-"
                + AppUtils.formatTwoDigits(beginTimeParts[2]) + " "
                + AppUtils.formatTwoDigits(beginTimeParts[3]) + ":"
                + AppUtils.formatTwoDigits(beginTimeParts[4]) + ":"
                + AppUtils.formatTwoDigits(beginTimeParts[5]));
        fillDateParts(end, endTimeParts);
        endText.setText(endTimeParts[0] + "-"
                + AppUtils.formatTwoDigits(endTimeParts[1]) + "-"
                + AppUtils.formatTwoDigits(endTimeParts[2]) + " "
                + AppUtils.formatTwoDigits(endTimeParts[3]) + ":"
                + AppUtils.formatTwoDigits(endTimeParts[4]) + ":"
                + AppUtils.formatTwoDigits(endTimeParts[5]));
    }

    /**
     * Returns 0 when neither calendar is later than now. Otherwise it returns the message id for
     * the first one that is, checking begin before end. Whether begin comes before end is left to
     * the caller.
     */
    public int getRangeErrorResId() {
        int result = 0;
        long now = System.currentTimeMillis();
        if (beginCalendar.getTimeInMillis() > now) {
            result = R.string.start_is_max;
        } else if (endCalendar.getTimeInMillis() > now) {
            result = R.string.end_is_max;
        }
        return result;
    }

    /**
     * channelList must exist before this runs, which is why onCreateView calls it after building
     * the list.
     */
    private void bindListeners() {
        beginLayout.setOnClickListener(new BeginTimeClickListener(this));
        endLayout.setOnClickListener(new EndTimeClickListener(this));
        queryButton.setOnClickListener(new PlayClickListener2(this));
        channelList.setOnItemClickListener(new ItemClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the host activity to portrait when the fragment is created.
        MainFrameActivity.instance.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containerView, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.channel_selector, containerView, false);

        bindViews();

        // Seeds the default range only when a calendar is missing: the end is now and the begin is
        // exactly one day earlier.
        if (endCalendar == null || beginCalendar == null) {
            endCalendar = new GregorianCalendar();
            beginCalendar = new GregorianCalendar();
            beginCalendar.setTimeInMillis(endCalendar.getTimeInMillis() - ONE_DAY_MILLIS);
        }

        // Zeroing seconds and milliseconds keeps both calendars on whole minutes, matching the
        // minute-level picker and the label format.
        beginCalendar.set(Calendar.SECOND, 0);
        beginCalendar.set(Calendar.MILLISECOND, 0);
        endCalendar.set(Calendar.SECOND, 0);
        endCalendar.set(Calendar.MILLISECOND, 0);

        // Type 1 means any correction moves the begin and leaves the end as it is.
        updateTimeLabels(1, beginCalendar, endCalendar);

        // The list is created in code and added to the anim container rather than inflated from
        // the layout.
        channelList = new ListView(MainFrameActivity.instance);

        channelList.setDivider(getResources().getDrawable(R.drawable.div2));
        // Channels must be loaded before the adapter is built from channelNodes.
        loadChannels();
        playbackAdapter = new PlaybackChannelAdapter(MainFrameActivity.instance, channelNodes);

        channelList.setAdapter(playbackAdapter);
        listContainer.addView(channelList);


        bindListeners();

        // Tells the host activity once the view is fully wired.
        MainFrameActivity.instance.onFragmentViewCreated();

        return rootView;
    }

}
