/*
 * Click handler that dismisses its popup window and then calls openSearch on the owning fragment,
 * in that order.
 */
package com.zalrinor.devicemanager;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {
	final DeviceManagerFragment owner;
	private final PopupWindow popupWindow;
	
	
	PopupDismissListener(DeviceManagerFragment fragment, PopupWindow window) {
		owner = fragment;
		popupWindow = window;
	}
	
	
	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		owner.openSearch();;
	}
}
