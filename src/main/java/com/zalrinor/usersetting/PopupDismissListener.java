/*
 * Runs whenever the contact popup closes, whether by an outside touch, a link listener or onPause.
 * It turns the row arrow back down and clears SettingFragment.popupWindow.
 */
package com.zalrinor.usersetting;

import android.widget.ImageView;
import android.widget.PopupWindow;

import com.melritro.msight.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final ContactPopupListener owner;
	private final ImageView arrowView;
	PopupDismissListener(ContactPopupListener contactPopupListener, ImageView arrowView) {
		owner = contactPopupListener;
		this.arrowView = arrowView;
	}
	@Override
	public void onDismiss() {
		arrowView.setBackgroundResource(R.drawable.set_arrow_down);
		owner.fragment.popupWindow = null;
	}
}
