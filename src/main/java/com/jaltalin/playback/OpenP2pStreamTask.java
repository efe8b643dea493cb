/*
 * Loads the recorded ranges for the selected period and then opens a P2P playback stream. In the
 * background it walks the period one day at a time and asks playbackEngine for each day's
 * per-minute record bytes. PlaybackUtils turns these bytes into segments, the play start goes into
 * lastPlayTimeSec, and playbackEngine.paused serves as a has-records flag. On the UI thread it
 * puts the segments on both time bars and creates and initialises the IpCamera if the fragment has
 * none. It then registers the camera with the engine, opens the stream, and sets isBusy so
 * ConnectionTimeoutTask starts polling. With no records it shows no-record text and posts 4647.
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

class OpenP2pStreamTask extends AsyncTask<Void, Object, Void> {
    final PlaybackCallbackImpl callback;
    /**
     * Filled in doInBackground and read in onPostExecute; AsyncTask makes the background writes
     * visible on the UI thread.
     */
    private List records = new ArrayList();

    OpenP2pStreamTask(PlaybackCallbackImpl callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        callback.fragment.logInfo("start getPlayBackFileInfoList==========================");
        // If either bound is 0 ms the scan is skipped, leaving records empty, so the task takes
        // the no-record path.
        if (callback.fragment.playbackEngine != null
                && ChannelController.beginCalendar.getTimeInMillis() != 0L
                && ChannelController.endCalendar.getTimeInMillis() != 0L) {
            Calendar tmp = PlaybackUtils.startOfDay(ChannelController.beginCalendar);
            Calendar end = PlaybackUtils.startOfDay(ChannelController.endCalendar);

            // tmp is advanced in the loop, so this clone keeps the first day fixed for the
            // comparison that picks startMinuteIndex.
            Calendar startCal = (Calendar) tmp.clone();
            int startMinuteIndex = PlaybackUtils.minuteOfDay(ChannelController.beginCalendar);
            int endMinuteIndex = PlaybackUtils.minuteOfDay(ChannelController.endCalendar);

            callback.fragment.logInfo("PlayBackChannelFragment.m_BeginCalendar = "
                    + ChannelController.beginCalendar.getTime().toString());
            callback.fragment.logInfo("PlayBackChannelFragment.m_EndCalendar = "
                    + ChannelController.endCalendar.getTime().toString());
            callback.fragment.logInfo("startMinuteIndex = " + startMinuteIndex);
            callback.fragment.logInfo("endMinuteIndex = " + endMinuteIndex);


            // Runs once per day from the first to the last day inclusive; a range within one day
            // loops once.
            while (!tmp.after(end)) {
                boolean whileFlag = !tmp.after(end);
                Log.e("PlayBackFragment.java", "openP2pStream the while flag = " + whileFlag);

                byte[] minuteRecord = callback.fragment.playbackEngine.getMinuteInfo(tmp);
                if (minuteRecord != null) {
                    int startIndex = 0;
                    // The defaults cover the whole array, one entry per index, and only the first
                    // and last day are trimmed. For a two-day range, the first day uses
                    // startMinuteIndex up to the last index and the second day uses 0 up to
                    // endMinuteIndex. A one-day range applies both bounds to the same array.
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

                Log.e("PlayBackFragment.java", "the day of tmp = " + tmp.get(Calendar.DAY_OF_MONTH)
                        + ",the day of end = " + end.get(Calendar.DAY_OF_MONTH));
                // Calendar is lenient by default, so adding one past the month's last day rolls
                // into the next month and the loop still reaches end.
                tmp.set(Calendar.DAY_OF_MONTH, tmp.get(Calendar.DAY_OF_MONTH) + 1);
            }
        }

        callback.fragment.logInfo("end getPlayBackFileInfoList==========================");
        if (records != null && records.size() > 0) {
            // Reached only when the scan added segments; the value is in seconds, as onPostExecute
            // multiplies it by 1000.
            callback.fragment.lastPlayTimeSec = callback.fragment.playbackEngine.getPlaybackTime();
            // paused = true stands for records found here, which is how the hasRecord log line
            // reads it; the else branch clears it.
            callback.fragment.playbackEngine.paused = true;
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
            // Seconds to milliseconds, e.g. 90 s becomes 90000 ms.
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

                // Takes the session whose type equals the device's extra id; with several matches
                // the last one wins, and with none both ids stay -1.
                for (SessionInfo temp : (List<SessionInfo>) MainFrameActivity.instance.sessionList) {
                    if (temp.getType() == devInfo.getExtraId()) {
                        nSessionID = temp.getSid();
                        nLoginID = temp.getLoginID();
                    }
                }

                callback.fragment.camera.InitCam(devInfo.getId(), 6, devInfo.getName(),
                        callback.fragment.playbackEngine.deviceIp,
                        callback.fragment.playbackEngine.userName,
                        callback.fragment.playbackEngine.password, null,
                        devInfo.getExtraId(), devInfo.getChannelNo(),
                        nSessionID, nLoginID);

                if (callback.fragment.playbackEngine != null) {
                    Log.e("PlayBackFragment.java", "add pIpCamera ");
                    // The new camera's native handle is registered with the engine on the device's
                    // channel before the stream is opened below.
                    callback.fragment.playbackEngine.addIpCamera(
                            callback.fragment.camera.m_pIpCamera,
                            devInfo.getChannelNo());
                }

                callback.fragment.camera.setProtocolType(callback.fragment.playbackEngine.playbackMode);
            } else if (callback.fragment.camera != null && callback.fragment.playbackEngine != null
                    && devInfo != null) {
                // An existing camera is only re-registered with the engine, not initialised again.
                Log.e("PlayBackFragment.java", "add pIpCamera ");
                callback.fragment.playbackEngine.addIpCamera(callback.fragment.camera.m_pIpCamera,
                        devInfo.getChannelNo());
            }

            // ConnectionTimeoutTask reports a final stream failure only while playState is -1.
            callback.fragment.playState = -1;

            NvrPlaybackSession.logError("~~~~~~~Stream p2p is not ok~~~~~~try to open~~~~~~~~~~~~");
            if (callback.fragment.camera != null) {
                callback.fragment.liveView.setCamInfo(callback.fragment.camera);
                // Opens with the engine's session and login ids; nSessionID and nLoginID found
                // above are passed only to InitCam.
                callback.fragment.camera.OpenP2pStream(callback.fragment.playbackEngine.getSessionId(),
                        callback.fragment.playbackEngine.getLoginId());
                callback.fragment.playbackEngine.readFrame();
            }
            callback.fragment.zoomLevel = 0;
            // isBusy turns on the stream-status polling in ConnectionTimeoutTask, and zoomLevel 0
            // lets the stream-ok handler show the plain playing title.
            callback.fragment.isBusy = true;
        } else {
            callback.fragment.logInfo("no playback files");
            DeviceInfo devInfo = null;

            if (PlaybackFragment.channelManager != null) {
                devInfo = PlaybackFragment.channelManager.getDeviceInfo();
            }

            if (callback.fragment.liveView != null
                    && callback.fragment.liveView.nameText != null
                    && callback.fragment.liveView.camera != null
                    && devInfo != null) {
                // The text chosen depends on the paused flag set in doInBackground.
                if (callback.fragment.playbackEngine != null && callback.fragment.playbackEngine.paused) {
                    callback.fragment.liveView.nameText.setText(devInfo.getName() + " "
                            + callback.fragment.getText(R.string.buffering));
                } else {
                    callback.fragment.liveView.nameText.setText(devInfo.getName() + " "
                            + callback.fragment.getText(R.string.has_no_record));
                }
            }

            //发送无视频消息
            if (callback.fragment.messageHandler != null) {
                // The handler passes this message, with its obj text, to handleOpenStreamFail.
                Message msg = callback.fragment.messageHandler
                        .obtainMessage(4647);
                msg.obj = callback.fragment.getText(R.string.has_no_record);
                callback.fragment.messageHandler.sendMessage(msg);
            }
        }
    }
}
