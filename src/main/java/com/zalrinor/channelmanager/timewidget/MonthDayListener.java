/*
 * Keeps the day wheel's range in step with the selected month and year whenever the month wheel
 * changes. Each change installs a 31-, 30-, 29- or 28-day adapter, pulls the selected day back
 * inside the new range, and then notifies the picker.
 */
package com.zalrinor.channelmanager.timewidget;

import java.util.List;

class MonthDayListener implements OnWheelChangedListener
{

    MonthDayListener(DateWheelPicker datewheelpicker, List list, List list1)
    {
        picker = datewheelpicker;
        longMonths = list;
        shortMonths = list1;
    }


    @Override
    public void onChanged(WheelView wheelview, int i, int j)
    {
        // The wheel reports a zero-based index, so k is the month number, and the lists are
        // expected to hold month numbers as strings, such as "4". Index 3 gives k = 4, which is
        // looked up as "4".
        int k = j + 1;
        if(longMonths.contains(String.valueOf(k)))
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
        else
        if(shortMonths.contains(String.valueOf(k)))
        {
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
            // Day indices are zero-based, so index 30 is day 31; when the new 30-day range drops
            // it, the selection moves to index 29, day 30.
            if(picker.dayWheel.getCurrentItem() >= 30)
                picker.dayWheel.setCurrentItem(29);
        } else
        // February: 28 days unless the selected year is a leap year
        if(((picker.yearWheel.getCurrentItem() + DateWheelPicker.minYear) % 4 != 0 || (picker.yearWheel.getCurrentItem() + DateWheelPicker.minYear) % 100 == 0) && (picker.yearWheel.getCurrentItem() + DateWheelPicker.minYear) % 400 != 0)
        {
            // Worked case: 1900 is divisible by 4 but also by 100, and not by 400, so it lands
            // here with 28 days. 2000 passes the 400 test and gets 29 days.
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
            if(picker.dayWheel.getCurrentItem() >= 28)
                picker.dayWheel.setCurrentItem(27);
        } else
        {
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
            if(picker.dayWheel.getCurrentItem() >= 29)
                picker.dayWheel.setCurrentItem(28);
        }
        // The redraw and the date notification run after every branch, so listeners always see the
        // day already clamped.
        picker.dayWheel.invalidate();
        picker.onDateChanged();
    }

    final DateWheelPicker picker;
    private final List longMonths;
    private final List shortMonths;
}
