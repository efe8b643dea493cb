/*
 * Drives five wheels (year, month, day, hour, minute) and writes their selection into one of
 * ChannelController's two shared calendars. initWheels must run first: it finds the wheels, gives
 * each a NumericWheelAdapter and a starting index, and attaches one change listener per wheel. The
 * listeners read monthWheel and dayWheel and call back into onDateChanged. The year bounds are
 * static and shared by all instances.
 */
package com.zalrinor.channelmanager.timewidget;

import android.view.View;
import android.widget.TextView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.channelmanager.ChannelController;
import com.zalrinor.widget.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateWheelPicker
{
    public int itemOffset;
    private static int currentYear=Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Year wheel index 0 stands for minYear, so by default the wheel holds 11 years with the
     * current year at index 10; the setters change this for every picker built afterwards.
     */
    static int minYear=currentYear-10;
    private View view;
    WheelView monthWheel;
    WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    WheelView yearWheel;
    private MainFrameActivity activity;
    private TextView toggleView;
    

    public DateWheelPicker(View view, MainFrameActivity activity, TextView toggleView){
		this.view=view;
		this.activity = activity;
		this.toggleView = toggleView;
		setView(view);
	}
    
	public static void setMinYear(int minYear) {
		DateWheelPicker.minYear = minYear;
	}

	public static int getMinYear() {
		return minYear;
	}

	public static void setCurrentYear(int currentYear) {
		DateWheelPicker.currentYear = currentYear;
	}

	public static int getCurrentYear() {
		return currentYear;
	}

	public View getView() {
		return view;
	}

	public void initWheels(int year, int month, int day, int hour, int minute) {
		// months with 31 and with 30 days
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		yearWheel = (WheelView) view.findViewById(R.id.year);
		yearWheel.setAdapter(new NumericWheelAdapter(minYear, currentYear));
		yearWheel.setCurrentItem(year - minYear);

		monthWheel = (WheelView) view.findViewById(R.id.month);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		monthWheel.setCyclic(true);
		// month arrives 0-based, so index 0 shows "01"; day is 1-based and shifted down by one,
		// while hour and minute map straight to indexes because their adapters start at 0.
		monthWheel.setCurrentItem(month);

		dayWheel = (WheelView) view.findViewById(R.id.day);
		dayWheel.setCyclic(true);
		// The day count follows month+1: a month in months_big gets 31 days and one in
		// months_little gets 30. February gets 29 in years divisible by 4 but not 100, or by 400,
		// and 28 otherwise.
		if (list_big.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
		} else {
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
			else
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
		}
		dayWheel.setCurrentItem(day - 1);

		hourWheel = (WheelView) view.findViewById(R.id.hour);
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hourWheel.setCyclic(true);
		hourWheel.setCurrentItem(hour);

		minuteWheel = (WheelView) view.findViewById(R.id.mins);
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minuteWheel.setCyclic(true);
		minuteWheel.setCurrentItem(minute);

		/**
		 * The year listener
		 */
		OnWheelChangedListener wheelListener_year = new DayAdapterUpdater(this, list_big,
		        list_little);

        OnWheelChangedListener wheelListener_month = new MonthDayListener(this, list_big,
		        list_little);

        /**
         * The day listener
         * */
        OnWheelChangedListener wheelListener_day = new PickerRefreshListener(this);

        OnWheelChangedListener wheelListener_hour = new PickerRedrawListener(this);
        OnWheelChangedListener wheelListener_minute = new PickerSyncListener(this);

		yearWheel.addChangingListener(wheelListener_year);
		monthWheel.addChangingListener(wheelListener_month);
		dayWheel.addChangingListener(wheelListener_day);
		hourWheel.addChangingListener(wheelListener_hour);
		minuteWheel.addChangingListener(wheelListener_minute);

		// Integer division drops the remainder first: itemOffset 250 gives 2*3 = 6, and anything
		// under 100 gives 0.
		int textSize = (itemOffset / 100) * 3;
		dayWheel.textSize = textSize;
		monthWheel.textSize=textSize;
		yearWheel.textSize=textSize;
		hourWheel.textSize=textSize;
		minuteWheel.textSize=textSize;
	}

	public void setView(View view) {
		this.view = view;
	}

	public void fillCalendar(Calendar c) {
		StringBuffer sb = new StringBuffer();
		// Builds a "yyyy-MM-dd HH:mm:ss" string from wheel indexes with seconds fixed at 0. For
		// example, year index 3, month index 1, day index 4, hour 9 and minute 5 give the values
		// minYear+3, 2, 5, 9 and 5.
		sb.append((yearWheel.getCurrentItem() + minYear)).append("-")
		.append(AppUtils.formatTwoDigits(monthWheel.getCurrentItem() + 1))
		.append("-").append(AppUtils.formatTwoDigits(dayWheel.getCurrentItem() + 1))
		.append(" ").append(AppUtils.formatTwoDigits(hourWheel.getCurrentItem()))
		.append(":").append(AppUtils.formatTwoDigits(minuteWheel.getCurrentItem())).append(":").append(AppUtils.formatTwoDigits(0));

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// SimpleDateFormat is lenient by default, so an out-of-range day rolls into the next
			// month; on a ParseException the stack trace is printed and c keeps its old time.
			c.setTime(sdf.parse(sb.toString()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	
	
	public void onDateChanged() {
		// The toggle view's id decides which shared calendar is filled and whether 0 (start) or 1
		// (end) goes to updateTimeLabels; any other id does nothing. The current fragment must be
		// a ChannelController, or the cast throws.
		if(toggleView.getId() == R.id.start_data){
			fillCalendar(ChannelController.beginCalendar);
			((ChannelController) activity.getCurrentFragment()).updateTimeLabels(0, ChannelController.beginCalendar, ChannelController.endCalendar);
        } else if(toggleView.getId() == R.id.end_data){
			fillCalendar(ChannelController.endCalendar);
			((ChannelController) activity.getCurrentFragment()).updateTimeLabels(1, ChannelController.beginCalendar, ChannelController.endCalendar);
        }
	}

}
