/*
 * Loads the recorded ranges for the selected period and then opens playback from a stream URL.
 * doInBackground builds the segment list day by day from playbackEngine's per-minute record bytes.
 * It stores the play start in lastPlayTimeSec, and playbackEngine.paused stands for records found.
 * On the UI thread, onPostExecute fills both time bars and creates and initialises the IpCamera
 * when the fragment has none. It opens url only if the camera's stream is not already ok, then
 * sets isBusy for ConnectionTimeoutTask's polling. With no records it shows no-record text and
 * posts 4647.
 */
package com.jaltalin.playback;

import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.melritro.msight.SessionInfo;
import com.zalrinor.channelmanager.ChannelController;
import com.zalrinor.component.IpCamera;
import com.jaltalin.playback.util.PlaybackUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class OpenStreamTask extends AsyncTask<Void, Object, Void> {
    final PlaybackCallbackImpl callback;
    /**
     * 拉流地址
     */
    private final String url;
    /**
     * Written on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground returns, with its writes visible.
     */
    private List records = new ArrayList();

    OpenStreamTask(PlaybackCallbackImpl callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    protected Void doInBackground(Void... params) {
        callback.fragment.logInfo("start getPlayBackFileInfoList==========================");
        // Unlike the P2P task, there is no check for zero calendar bounds here; only a null engine
        // skips the scan.
        if (callback.fragment.playbackEngine != null) {
            // Both bounds are snapped to the start of the day; the minute indexes keep the exact
            // start and end within the first and last day.
            Calendar tmp = PlaybackUtils.startOfDay(ChannelController.beginCalendar);
            Calendar end = PlaybackUtils.startOfDay(ChannelController.endCalendar);

            // A separate copy is needed because tmp itself is moved forward day by day.
            Calendar startCal = (Calendar) tmp.clone();
            int startMinuteIndex = PlaybackUtils.minuteOfDay(ChannelController.beginCalendar);
            int endMinuteIndex = PlaybackUtils.minuteOfDay(ChannelController.endCalendar);
            callback.fragment.logInfo("PlayBackChannelFragment.m_BeginCalendar = "
                    + ChannelController.beginCalendar.getTime().toString());
            callback.fragment.logInfo("PlayBackChannelFragment.m_EndCalendar = "
                    + ChannelController.endCalendar.getTime().toString());
            callback.fragment.logInfo("startMinuteIndex = " + startMinuteIndex);
            callback.fragment.logInfo("endMinuteIndex = " + endMinuteIndex);

            while (!tmp.after(end)) {
                byte[] minuteRecord = callback.fragment.playbackEngine.getMinuteInfo(tmp);

                boolean whileFlag = !tmp.after(end);
                Log.e("PlayBackFragment.java", "openStreamUrl is the while flag = " + whileFlag);
                if (minuteRecord != null) {
                    int startIndex = 0;
                    // The first and last day are cut to the minute indexes; a middle day keeps 0
                    // to length - 1, the whole array.
                    int endIndex = minuteRecord.length - 1;
                    if (tmp.compareTo(startCal) == 0) {
                        startIndex = startMinuteIndex;
                    }
                    if (tmp.compareTo(end) == 0) {
                        endIndex = endMinuteIndex;
                    }


                    callback.fragment.logInfo("startIndex = " + startIndex);
                    callback.fragment.logInfo("endIndex = " + endIndex);
                    List hourSegments = PlaybackUtils.buildTimeSegments(tmp, minuteRecord, startIndex,
                            endIndex);
                    if (hourSegments != null && hourSegments.size() > 0) {
                        records.addAll(hourSegments);
                    }
                }

                // Moves to the next day; the lenient Calendar carries over month and year ends.
                tmp.set(Calendar.DAY_OF_MONTH, tmp.get(Calendar.DAY_OF_MONTH) + 1);
            }
        }

        callback.fragment.logInfo("end getPlayBackFileInfoList==========================");
        if (records != null && records.size() > 0) {
            // 获取播放时间
            callback.fragment.lastPlayTimeSec = callback.fragment.playbackEngine.getPlaybackTime();
            callback.fragment.playbackEngine.paused = true;
            Log.e("PlayBackFragment.java", "OpenStreamUrl doInBackground 1 realTime: "
                    + callback.fragment.lastPlayTimeSec);
        } else {
            callback.fragment.lastPlayTimeSec = 0L;
            if (callback.fragment.playbackEngine != null) {
                callback.fragment.playbackEngine.paused = false;
            }
        }

        callback.fragment.logInfo("hasRecord=" + (callback.fragment.playbackEngine != null
                && callback.fragment.playbackEngine.paused));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (callback.fragment.playbackEngine != null && records.size() > 0) {
            callback.fragment.logInfo("Timebar add playback files");
            Calendar calendar = Calendar.getInstance();
            // e.g. 3600 s becomes 3600000 ms.
            calendar.setTimeInMillis(callback.fragment.lastPlayTimeSec * 1000L);
            // 当前播放时间
            callback.fragment.timeBar.setCurrentTime(calendar);
            callback.fragment.timeBar.addRecords(records);
            callback.fragment.fullScreenToolBar.timeBar.addRecords(records);

            long nSessionID = -1L;
            long nLoginID = -1L;
            DeviceInfo devInfo = null;

            if (PlaybackFragment.channelManager != null) {
                devInfo = PlaybackFragment.channelManager.getDeviceInfo();
            }

            if (callback.fragment.camera == null && devInfo != null) {
                callback.fragment.camera = new IpCamera(MainFrameActivity.instance, 2);

                // The last session whose type matches the device's extra id supplies the ids; with
                // no match both stay -1.
                for (SessionInfo temp : (List<SessionInfo>) MainFrameActivity.instance.sessionList) {
                    if (temp.getType() == devInfo.getExtraId()) {
                        nSessionID = temp.getSid();
                        nLoginID = temp.getLoginID();
                    }
                }

                // Initialised with the engine's address and credentials; unlike the P2P task, the
                // camera is not registered with the engine here.
                callback.fragment.camera.InitCam(devInfo.getId(), 0, devInfo.getName(),
                        callback.fragment.playbackEngine.deviceIp,
                        callback.fragment.playbackEngine.userName,
                        callback.fragment.playbackEngine.password, null,
                        devInfo.getExtraId(), devInfo.getChannelNo(),
                        nSessionID, nLoginID);
                callback.fragment.camera.setProtocolType(callback.fragment.playbackEngine.playbackMode);
            }

            // ConnectionTimeoutTask reports a final stream failure only while playState is -1.
            callback.fragment.playState = -1;

            // An IsStreamOK of 0 means the stream is already up, so url is opened only for any
            // other status.
            if (callback.fragment.camera != null && callback.fragment.camera.IsStreamOK() != 0) {
                NvrPlaybackSession.logError("~~~~~~~Stream url is not ok~~~~~~try to open~~~~~~~~~~~~");
                callback.fragment.liveView.setCamInfo(callback.fragment.camera);
                Log.e("PlayBackFragment.java", "OpenStream url = " + url);
                callback.fragment.camera.OpenStream(url);
            }

            callback.fragment.zoomLevel = 0;
            // Turns on ConnectionTimeoutTask's stream polling; zoomLevel 0 gives the plain playing
            // title.
            callback.fragment.isBusy = true;
        } else {
            callback.fragment.logInfo("no playback files");
            DeviceInfo devInfo = null;

            if (PlaybackFragment.channelManager != null) {
                devInfo = PlaybackFragment.channelManager.getDeviceInfo();
            }

            // Unlike the P2P task, the title here always shows the no-record text.
            if (devInfo != null && callback.fragment.liveView != null) {
                callback.fragment.liveView.nameText.setText(devInfo.getName() + " "
                        + callback.fragment.getText(R.string.has_no_record));
            }
            //发送无视频消息
            if (callback.fragment.messageHandler != null) {
                Message msg = callback.fragment.messageHandler
                        .obtainMessage(4647);
                // obj carries the text that handleOpenStreamFail receives through the handler's
                // 4647 case.
                msg.obj = callback.fragment.getText(R.string.has_no_record);
                callback.fragment.messageHandler.sendMessage(msg);
            }
        }
    }
}
