/*
 * Starts a mail chooser addressed to the sales address from resources, with a fixed subject and an
 * empty body, then closes the contact popup.
 */
package com.zalrinor.usersetting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.melritro.msight.R;

class EmailChooserListener implements View.OnClickListener {
	final ContactPopupListener owner;
	private final PopupWindow popupWindow;
	EmailChooserListener(ContactPopupListener contactPopupListener, PopupWindow popupWindow) {
		owner = contactPopupListener;
		this.popupWindow = popupWindow;
	}
	@Override
	public void onClick(View paramView) {
		String email = "mailto:" + owner.fragment.getText(R.string.sales).toString()
				+ "?subject=" + owner.fragment.getResources().getString(R.string.help_feedback_android_en)
				+ "&body=";
		// ACTION_SENDTO with a mailto: URI limits the matching apps to mail handlers. The chooser
		// title is the company name followed by "(Android)".
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		Uri emailUri = Uri.parse(email);
		intent.setData(emailUri);
		Intent chooser = Intent.createChooser(intent,
				owner.fragment.getResources().getString(R.string.company) + "(Android)");
		// Request code 1. SettingFragment.onActivityResult clears the activity's waitingForResult
		// flag when the chooser returns.
		owner.fragment.startActivityForResult(chooser, 1);
		popupWindow.dismiss();
	}
}
