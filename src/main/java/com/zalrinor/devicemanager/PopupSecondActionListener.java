/*
 * Popup menu entry that switches the fragment into edit mode, then dismisses the popup it was
 * created with.
 */
package com.zalrinor.devicemanager;

import android.view.View;
import android.widget.PopupWindow;

class PopupSecondActionListener implements View.OnClickListener {
    final DeviceManagerFragment owner;
    private final PopupWindow popupWindow;

    PopupSecondActionListener(DeviceManagerFragment fragment, PopupWindow window) {
        owner = fragment;
        popupWindow = window;
    }

    public void onClick(View view) {
        owner.enterEditMode();
        popupWindow.dismiss();
    }
}
