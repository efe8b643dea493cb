/*
 * Copies the app-store text from resources to the system clipboard as a plain-text clip with no
 * label. It then reads the text back, shows it in a toast followed by the copied-to-clipboard
 * message, and closes the contact popup.
 */
package com.zalrinor.usersetting;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.widget.AppUtils;

class CopyClipboardListener implements View.OnClickListener {
	final ContactPopupListener owner;
	private final PopupWindow popupWindow;
	CopyClipboardListener(ContactPopupListener contactPopupListener, PopupWindow popupWindow) {
		owner = contactPopupListener;
		this.popupWindow = popupWindow;
	}
	@Override
	@SuppressLint("NewApi")
	public void onClick(View paramView) {
		ClipboardManager myClipboard = (ClipboardManager)MainFrameActivity.instance
				.getSystemService(Context.CLIPBOARD_SERVICE);
		
		String appstore = MainFrameActivity.instance.getResources().getString(R.string.app_store);

		ClipData textCd = ClipData.newPlainText(null,appstore);
		myClipboard.setPrimaryClip(textCd);
		
		// The toast shows what the clipboard actually holds: item 0 of the clip just set, coerced
		// to text against the activity context.
		CharSequence pasteData = myClipboard.getPrimaryClip().getItemAt(0).coerceToText(MainFrameActivity.instance);

		AppUtils.showToast(pasteData.toString() + " " + owner.fragment.getText(R.string.copy_to_clipboard));
		popupWindow.dismiss();
	}
}
