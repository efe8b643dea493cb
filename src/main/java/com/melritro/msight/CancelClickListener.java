/*
 * Dialog button listener whose click just cancels the dialog that raised it.
 */
package com.melritro.msight;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{

	final MainFrameActivity activity;

	CancelClickListener(MainFrameActivity mainframe)
	{
		activity = mainframe;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
