/*
 * Listens to the year wheel: it rebuilds the day wheel's adapter for the month now shown and the
 * new year, pulls the day index back inside the new range, then has the picker store the date
 * through onDateChanged.
 */
package com.zalrinor.channelmanager.timewidget;

import java.util.List;

class DayAdapterUpdater implements OnWheelChangedListener
{
    final DateWheelPicker picker;
    private final List longMonths;
    private final List shortMonths;
    
    DayAdapterUpdater(DateWheelPicker datewheelpicker, List list, List list1)
    {
        super();
        picker = datewheelpicker;
        longMonths = list;
        shortMonths = list1;
    }

    public void onChanged(WheelView wheel, int oldValue, int newValue)
    {
        // newValue is a year-wheel index, so adding the shared minYear gives the calendar year
        // used for the leap-year test.
        int year = newValue + DateWheelPicker.minYear;
        
        if(longMonths.contains(String.valueOf(picker.monthWheel.getCurrentItem() + 1)))
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
        else
        if(shortMonths.contains(String.valueOf(picker.monthWheel.getCurrentItem() + 1)))
        {
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
            // Clamps the day to the last valid index: day index 28 (the 29th) in February of a
            // non-leap year becomes 27; 31-day months need no clamp.
            if(picker.dayWheel.getCurrentItem() >= 30)
                picker.dayWheel.setCurrentItem(29);
        } else
        if((year % 4) == 0 && year % 100 != 0 || year % 400 == 0)
        {
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
            if(picker.dayWheel.getCurrentItem() >= 29)
                picker.dayWheel.setCurrentItem(28);
        } else
        {
            picker.dayWheel.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
            if(picker.dayWheel.getCurrentItem() >= 28)
                picker.dayWheel.setCurrentItem(27);
        }
        picker.onDateChanged();
    }
}
