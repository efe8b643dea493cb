/*
 * Popup menu entry that asks the fragment to confirm deleting the selected devices, then dismisses
 * the popup it was created with.
 */
package com.zalrinor.devicemanager;

import android.view.View;
import android.widget.PopupWindow;

class PopupFirstActionListener implements View.OnClickListener {
    final DeviceManagerFragment owner;
    private final PopupWindow popupWindow;

    PopupFirstActionListener(DeviceManagerFragment fragment, PopupWindow window) {
        owner = fragment;
        popupWindow = window;
    }

    public void onClick(View view) {
        owner.confirmDeleteSelected();
        popupWindow.dismiss();
    }
}
