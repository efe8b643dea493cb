/*
 * Wheel listener that discards the change details and only forwards each change to the picker's
 * onDateChanged.
 */
package com.zalrinor.channelmanager.timewidget;

class PickerRefreshListener implements OnWheelChangedListener
{

    PickerRefreshListener(DateWheelPicker datewheelpicker)
    {
        picker = datewheelpicker;
    }

    @Override
    public void onChanged(WheelView wheelview, int i, int j)
    {
        picker.onDateChanged();
    }

    final DateWheelPicker picker;
}
