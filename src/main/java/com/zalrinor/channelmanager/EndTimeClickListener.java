/*
 * Opens a date-time wheel picker in a popup under the tapped end row, seeded with the time shown
 * in endText. A new DateWheelPicker bound to endText replaces the controller's timePicker, and its
 * wheels start from the parsed label. The shared calendars are only logged here. Unlike the begin
 * row, the popup is anchored with no offset arguments.
 */
package com.zalrinor.channelmanager;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.channelmanager.timewidget.DateWheelPicker;
import com.zalrinor.channelmanager.timewidget.ScreenInfo;

import java.text.ParseException;
import java.util.Calendar;

class EndTimeClickListener implements View.OnClickListener {

    final ChannelController channelController;

    EndTimeClickListener(ChannelController channelController) {
        this.channelController = channelController;
    }

    public void onClick(View view) {
        if (channelController.debugEnabled) {
            Log.e(channelController.tag, "Clicked end layout");
        }

        // Both static calendars are logged through the controller reference before the picker is
        // built.
        Log.i(channelController.tag, channelController.beginCalendar.getTime().toString());
        Log.i(channelController.tag, channelController.endCalendar.getTime().toString());
        LayoutInflater layoutInflater = LayoutInflater.from(MainFrameActivity.instance);
        View wheelView = layoutInflater.inflate(R.layout.channel_time_selector, null);

        String timeStr;

        int year;
        int month;
        int day;
        int hour;
        int minute;

        ScreenInfo screenInfo = new ScreenInfo(MainFrameActivity.instance);
        channelController.timePicker = new DateWheelPicker(wheelView, MainFrameActivity.instance, channelController.endText);
        // itemOffset takes the larger screen dimension, so it does not change with orientation.
        channelController.timePicker.itemOffset = screenInfo.getHeight() > screenInfo.getWidth() ? screenInfo.getHeight() : screenInfo.getWidth();

        timeStr = channelController.endText.getText().toString();

        Calendar calendar = Calendar.getInstance();
        // If endText does not parse, the exception is printed and calendar keeps the current time.
        try {
            calendar.setTime(channelController.dateFormat.parse(timeStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        year = calendar.get(Calendar.YEAR);
        // Month is passed zero-based, as Calendar stores it.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        channelController.timePicker.initWheels(year, month, day, hour, minute);

        PopupWindow popupWindow = new PopupWindow(wheelView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable lets setOutsideTouchable close the popup on outside touches;
        // update() applies the flags set after showAsDropDown.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }
}
