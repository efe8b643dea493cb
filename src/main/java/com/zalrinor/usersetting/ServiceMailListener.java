/*
 * Same flow as the sales mail listener, but addressed to the service address. It takes its subject
 * from the help_feedback_android_zn resource and uses request code 2, then closes the contact
 * popup.
 */
package com.zalrinor.usersetting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;

class ServiceMailListener implements View.OnClickListener {
	final ContactPopupListener owner;
	private final PopupWindow popupWindow;
	ServiceMailListener(ContactPopupListener contactPopupListener, PopupWindow popupWindow) {
		owner = contactPopupListener;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View paramView) {
		String email = "mailto:" + MainFrameActivity.instance.getResources().getString(R.string.service)
				+ "?subject=" + owner.fragment.getResources().getString(R.string.help_feedback_android_zn)
				+ "&body=";
		// The subject and the empty body go in the mailto: query string. ACTION_SENDTO with that
		// URI matches only apps that handle mailto.
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		Uri emailUri = Uri.parse(email);
		intent.setData(emailUri);
		Intent chooser = Intent.createChooser(intent,
				owner.fragment.getResources().getString(R.string.company) + "(Android)");
		// When this chooser returns, SettingFragment.onActivityResult resets the activity's
		// waitingForResult flag.
		owner.fragment.startActivityForResult(chooser, 2);
		popupWindow.dismiss();
	}
}
