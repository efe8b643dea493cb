/*
 * Negative-button handler for the delete confirmation dialog; it only cancels the dialog, leaving
 * files and selection untouched.
 */
package com.zalrinor.mediacenter;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final DeleteClickListener parent;
	CancelClickListener(DeleteClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		dialog.cancel();
		
	}
}
