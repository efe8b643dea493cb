/*
 * Reads the link from the fragment's string resources and opens it with an ACTION_VIEW intent. The
 * popup is closed only after startActivity returns.
 */
package com.zalrinor.usersetting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.melritro.msight.R;

/**
 * Opens the company website in the browser, then dismisses the contact popup.
 */
class WebsiteLinkListener implements View.OnClickListener {
	final ContactPopupListener owner;
	private final PopupWindow popupWindow;
	WebsiteLinkListener(ContactPopupListener contactPopupListener, PopupWindow popupWindow) {
		owner = contactPopupListener;
		this.popupWindow = popupWindow;
	}
	@Override
	public void onClick(View paramView) {
		// getText returns a CharSequence, so it is turned into a String for Uri.parse.
		Uri websiteUri = Uri.parse(owner.fragment.getText(R.string.website_link).toString());
		owner.fragment.startActivity(new Intent(Intent.ACTION_VIEW, websiteUri));
		popupWindow.dismiss();
	}
}
