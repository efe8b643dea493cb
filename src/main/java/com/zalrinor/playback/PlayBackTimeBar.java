/*
 * Draws a horizontal playback timeline around middleCalendar: a date-time label, hour ticks with
 * labels, a gray row per event type, recorded segments as colored bars, and a yellow line at the
 * center. Every x position comes from middleCalendar and pixelsPerHour (a quarter of the width, so
 * the view spans four hours). Whenever the center time or the size changes, layoutHourMarks and
 * layoutEvents recompute every mark and segment. setCurrentTime moves the center from playback
 * except during a drag. A drag shifts the center time against the finger, keeps it between
 * ChannelController.beginCalendar and endCalendar, and on release calls the engine's jumpTo with
 * the center time in seconds.
 */
package com.zalrinor.playback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.zalrinor.channelmanager.ChannelController;
import com.zalrinor.userguide.WelcomeActivity;
import com.zalrinor.widget.AppUtils;
import com.jaltalin.playback.PlaybackFragment;
import com.jaltalin.playback.model.RespGetPlaybackHourInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PlayBackTimeBar extends View {

    private boolean debugEnabled = WelcomeActivity.debugMode;
    private final String logTag = "PBTimaBar";
    private MainFrameActivity activity = null;

    private int width = 0;
    private int height = 0;
    /**
     * Integer width/4, set in onSizeChanged; it stays 0 before the first size pass, so segments
     * added earlier get correct bounds only when layoutEvents runs then.
     */
    private float pixelsPerHour = 0;
    private float centerX = 0;
    private float timeTextY = 18;
    private float timeLabelY = 0;
    private float lineTop = 0; //time line top
    private float lineExtra = 6;
    private float eventTop = 0;
    private float totalHeight = 90;
    /**
     * The inverse of pixelsPerHour; a width of 800 gives 200 px per hour and 18000 ms per pixel.
     */
    private float msPerPixel = 0;
    private static final int HOURS_PER_DAY = 24;
    private float lastTouchX = 0;
    private float touchSlop = 0.2f;
    private boolean userDragging = false;
    /**
     * Static, so setTouchable turns touch on or off for every instance at once.
     */
    private static boolean touchEnabled = false;
    private List events = new LinkedList();
    private List hourMarks = new LinkedList();
    /**
     * The time under the center line; every x position is an offset from this time.
     */
    private GregorianCalendar middleCalendar = new GregorianCalendar();

    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public PlaybackFragment controller = null;
    public byte[] pendingData = null;

    private static final int SCALE_STEP = 4;

    public PlayBackTimeBar(Context context) {
        super(context);
        activity = (MainFrameActivity) context;
        init();
    }

    public PlayBackTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MainFrameActivity) context;
        init();
    }

    public PlayBackTimeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activity = (MainFrameActivity) context;
        init();
    }


    public void init() {
        controller = (PlaybackFragment) activity.getCurrentFragment();

        // One cursor per hour of the day, at 3600*i seconds. The range set here uses pixelsPerHour
        // while it is still 0, and layoutHourMarks sets it again.
        for (int i = 0; i < HOURS_PER_DAY; i++) {
            int timeSeconds = (int)(3600L*i);
            PlaybackTimeCursor cursor = new PlaybackTimeCursor(-1, timeSeconds);
            cursor.setRange(0, pixelsPerHour * HOURS_PER_DAY);
            hourMarks.add(cursor);
        }

        // Same split as PlayBackSegment, so rows and segment slots line up: totalHeight/(2n+1) for
        // each row and each gap.
        float segGap = totalHeight / (RespGetPlaybackHourInfo.eventArray.length * 1.0f
                + (RespGetPlaybackHourInfo.eventArray.length + 1) * 1.0f);

        rowHeight = 1.0f * segGap;
        rowGap = 1.0f * segGap;
    }

    /**
     * Field initializers run before the constructor calls init, so the values init assigns here
     * are not overwritten even though these lines come later.
     */
    private float rowHeight = 0;
    private float rowGap = 0;

    /**
     * add data segment to be drawn for time bar.
     * @param index : color index of the segment
     * @param start : start of the segment
     * @param duration : duration of the segment in seconds
     */
    public void addEvent(int index, Calendar start, int duration) {
        // A null start or a negative duration is dropped without any notice.
        if (start != null && duration >= 0) {
            events.add(buildSegment(index, start, duration));
            invalidate();
        }
    }

    /**
     * Each item's getType() is used as the duration in seconds and null items are skipped; one
     * invalidate covers the whole batch.
     */
    public void addRecords(List list) {
        if (list == null) {
            return;
        }
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            PlaybackTimeItem pti = (PlaybackTimeItem)iterator.next();
            if (pti != null) {
                events.add(buildSegment(pti.getIndex(), pti.getCalendar(), pti.getType()));
            }
        }
        invalidate();
    }

    /**
     * If a drag is in progress, setCurrentTime returns early, so only the clearing of segments
     * takes effect.
     */
    public void reset() {
        events.clear();
        setCurrentTime(Calendar.getInstance());
        invalidate();
    }

    public Calendar getMiddleCalendar() {
        return middleCalendar;
    }

    @SuppressLint("DrawAllocation") @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        RectF rectf = null;
        paint.setTextSize(18F);

        paint.setColor(Color.rgb(40, 40, 40));
        rectf = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectf, 10F, 10F, paint);

        paint.setColor(Color.WHITE);
        String s3 = dateFormat.format(middleCalendar.getTime());
        // Centers the label on centerX and shifts it a further "0" width plus 2 px left; the text
        // is measured at 18 px but drawn at 22 px.
        float f2 = (paint.measureText(s3) / 2.0f) + paint.measureText("0") + 2;
        paint.setTextSize(22F);
        canvas.drawText(s3, centerX - f2, timeTextY, paint);

        Iterator iterator = hourMarks.iterator();
        paint.setTextSize(18F);
        PlaybackTimeCursor cursor;
        while (iterator.hasNext()) {
            cursor = (PlaybackTimeCursor)iterator.next();
            if (cursor.isPositionInRange(0, width)) {
            }
            paint.setStrokeWidth(3F);
            // All 24 marks are drawn; the label is centered using the width of "00:00", and the
            // tick runs from lineTop down lineExtra + rowGap.
            canvas.drawText(cursor.getLabel(), cursor.getPosition() - (paint.measureText("00:00") / 2.0f), timeLabelY, paint);
            canvas.drawLine(cursor.getPosition(), lineTop, cursor.getPosition(), lineTop + lineExtra + rowGap, paint);
        }
        paint.setStrokeWidth(1f);

        paint.setColor(Color.GRAY);
        //draw events header lines.
        for (int i = 0; i < RespGetPlaybackHourInfo.eventArray.length; i++) {
            // Row i covers eventTop + (i+1)*rowHeight + i*rowGap down to lineY, the same place as
            // the segment's slot i, so colored slots exactly cover the gray rows.
            float lineY = eventTop + (i + 1) * rowHeight + (i + 1) * rowGap;
            canvas.drawRect(0, lineY - rowGap, width, lineY, paint);
        }

        // Each segment is clipped to the view's width before drawing.
        Iterator iterator1 = events.iterator();
        while (iterator1.hasNext()) {
            ((PlayBackSegment)iterator1.next()).drawClipped(canvas, paint, 0, width);
        }
        paint.setColor(Color.YELLOW);
        canvas.drawLine(centerX, 2 * rowGap, centerX, height, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        centerX = w / 2f;
        // E.g. w=800: 200 px per hour, 18000 ms per pixel, labels at h/3.5.
        pixelsPerHour = w / SCALE_STEP;
        msPerPixel = 3600000f / pixelsPerHour;
        timeLabelY = h / 3.5f;
        lineTop = timeLabelY + 3f;
        eventTop = lineTop + 10f;
        layoutHourMarks();
        layoutEvents();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            // Touch needs touchEnabled and a non-null playbackEngine; the event is consumed either
            // way.
            if (controller.playbackEngine != null) {
                switch(event.getAction()){
                    //start to take time line being dragged.
                    case MotionEvent.ACTION_DOWN:{
                        // Disables the playback engine through setEnabled(false) while the
                        // timeline is grabbed.
                        setCheckTimeFlag(false);
                        onActionDown(event);
                        // Reads the zoom state through controller.fullScreenToolBar, so that
                        // toolbar must already have found its views.
                        if (!this.controller.fullScreenToolBar.zoomButton.isSelected()) {
                            controller.lockState = 0;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:{
                        onActionMove(event);
                        break;
                    }
                    //stop for time line being dragged.
                    case MotionEvent.ACTION_UP:{
                        onActionUp(event);
                        // Unlike DOWN, release resets lockState to 0 whatever the zoom state.
                        controller.lockState = 0;
                        break;
                    }
                }
            }
        }
        return true;
    }

    public void setCurrentTime(final Calendar calendar) {
        // Ignores playback updates during a drag so the timeline doesn't jump under the finger.
        if (userDragging) {
            return;
        }
        middleCalendar.setTime(calendar.getTime());
        layoutHourMarks();
        layoutEvents();
        invalidate();
    }


    public static void setTouchable(final boolean flag) {
        touchEnabled = flag;
    }


    /**
     * Example: at 200 px per hour with centerX 400, a start 30 min after the center gives x = 500,
     * and 900 s gives a width of 50 px. duration * 1000 is int arithmetic, so durations above
     * about 2,147,483 s overflow. The duration is stored as the segment's index.
     */
    private PlayBackSegment buildSegment(final int colorIndex, final Calendar start,final int duration) {
        long start_milliseconds = start.getTimeInMillis();
        long middle_milliseconds = middleCalendar.getTimeInMillis();
        float x = centerX + (float) ((start_milliseconds - middle_milliseconds) / 3600000.0 * pixelsPerHour);
        float y = eventTop;
        int width = (int) (duration * 1000 / 3600000.0 * pixelsPerHour);
        float height = totalHeight;
        return new PlayBackSegment(x, y, width, (int) height, colorIndex, start, duration);
    }

    /**
     * related event,cursor entry is able to be controlled by middle_time.
     */
    private void layoutHourMarks() {
        PlaybackTimeCursor cursor;

        for (Iterator iterator = hourMarks.iterator(); iterator.hasNext();) {
            cursor = (PlaybackTimeCursor)iterator.next();
            // Only the time of day is compared: with the center at 13:30:00, the 15:00 mark is 2 h
            // - 30 min = 5400 s ahead, which is 300 px right of centerX at 200 px per hour.
            int hours    = cursor.getHours()   - middleCalendar.get(Calendar.HOUR_OF_DAY);
            int minutes  = cursor.getMinutes() - middleCalendar.get(Calendar.MINUTE);
            int seconds  = cursor.getSeconds() - middleCalendar.get(Calendar.SECOND);
            int delta_seconds = hours * 3600 + minutes * 60 + seconds;

            long delta_milliseconds = delta_seconds * 1000L;
            int x = (int) (delta_milliseconds / 3600000.0 * pixelsPerHour) + (int) centerX;
            cursor.setRange(0, pixelsPerHour * HOURS_PER_DAY);
            cursor.setPosition(x);
        }
    }

    /**
     * related event cursor entry is able to be controlled by middle_time.
     */
    private void layoutEvents() {

        for (Iterator iterator = events.iterator(); iterator.hasNext();) {
            PlayBackSegment segment = (PlayBackSegment)iterator.next();
            long start_milliseconds = segment.getStartMillis();
            // buildSegment stores the duration in seconds in the index field.
            int duration = segment.getIndex();
            long delta_milliseconds = start_milliseconds - middleCalendar.getTimeInMillis();
            float x = centerX + (float) (delta_milliseconds / 3600000.0 * pixelsPerHour);
            float y = eventTop;
            int distance = (int) (duration * 1000 / 3600000.0 * pixelsPerHour);

            // incase of timeline missed due to duration is zero.
            if (distance == 0) {
                distance = 1;
            }
            segment.updateBounds(x, y, distance, (int) totalHeight);
        }
    }

    private void onActionDown(MotionEvent event) {
        if (debugEnabled) {
            Log.e(logTag, "OnActionDown called, arrive to point:" + event.getX());
        }
        // If the center is already outside the allowed range, it is snapped to the bound and no
        // drag starts.
        if (clampToRange()) {
            return;
        }

        this.lastTouchX = event.getX();
        userDragging = true;
    }

    private void onActionUp(MotionEvent event) {
        if (debugEnabled) {
            Log.e(logTag, "OnActionUp called, leave from point:" + event.getX());
        }
        // A release outside the range snaps to the bound and issues no jump.
        if (this.clampToRange()) {
            userDragging = false;
            return;
        }
        // update position time.
        Date date = middleCalendar.getTime();

        // Builds a yyyyMMddHHmmss string from Date's getters, used only in the debug log.
        int i = date.getYear() + 1900;
        int j = date.getMonth() + 1;
        int k = date.getDate();
        int l = date.getHours();
        int i1 = date.getMinutes();
        int j1 = date.getSeconds();
        String s = i + AppUtils.formatTwoDigits(j) + AppUtils.formatTwoDigits(k) + AppUtils.formatTwoDigits(l) + AppUtils.formatTwoDigits(i1) + AppUtils.formatTwoDigits(j1);
        if (debugEnabled) {
            Log.e(logTag, "OnActionUp setTimePos:" + s);
        }
        if (controller.playbackEngine != null){
            if (debugEnabled) {
                Log.e(logTag, "OnActionUp jump: " + middleCalendar.getTime());
            }
            // jumpTo receives the center time as epoch seconds.
            controller.playbackEngine.jumpTo(middleCalendar.getTimeInMillis() / 1000L);
        }
        userDragging = false;
    }

    private void onActionMove(MotionEvent event) {
        // The range is checked before shifting, so one move can carry the center past a bound; the
        // next event snaps it back and drops that move.
        if (this.clampToRange()) {
            return;
        }
        float f1 = 0.0f;
        f1 = event.getX() - this.lastTouchX;
        if (Math.abs(f1) < touchSlop) {
        }
        lastTouchX = event.getX();
        shiftTime(f1);
        invalidate();
    }
    private void shiftTime(final float delta_pixels) {
        advanceTime(delta_pixels);
        layoutHourMarks();
        layoutEvents();
    }

    /**
     * Subtracts, so dragging right moves toward earlier times: 10 px at 18000 ms per pixel is 180
     * s earlier.
     */
    private void advanceTime(final float delta_pixels) {
        long delta_milliseconds = (long) (msPerPixel * delta_pixels);
        long new_milliseconds = middleCalendar.getTimeInMillis() - delta_milliseconds;
        middleCalendar.setTimeInMillis(new_milliseconds);
    }

    /**
     * Returns true after snapping the center to beginCalendar when it lies before it, or to
     * endCalendar when it lies after it; both bounds are inclusive, so a time equal to a bound
     * returns false.
     */
    private boolean clampToRange() {
        boolean result = true;
        Date middle = middleCalendar.getTime();
        Date upperBound = ChannelController.beginCalendar.getTime();
        Date lowerbound = ChannelController.endCalendar.getTime();
        //out of lower bound.
        if (middle.before(upperBound)) {
            setMiddleLineTime(ChannelController.beginCalendar.getTimeInMillis());
        } else if (middle.after(lowerbound)) {
            setMiddleLineTime(ChannelController.endCalendar.getTimeInMillis());
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Recomputes positions without invalidating; the view redraws on the caller's next invalidate.
     */
    private void setMiddleLineTime(long timeStamp) {
        middleCalendar.setTimeInMillis(timeStamp);
        layoutHourMarks();
        layoutEvents();
    }

    /**
     * Only acts when an engine exists; passes the flag to its setEnabled.
     */
    private void setCheckTimeFlag(boolean x) {
        if (controller.playbackEngine != null) {
            controller.playbackEngine.setEnabled(x);
        }
    }
}
