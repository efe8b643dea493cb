/*
 * Confirm button handler that finishes the search activity with result code 1 and an empty intent,
 * exactly as the close button does.
 */
package com.zalrinor.devicemanager.onvifsearch;

import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener
{
	final SearchActivity activity;

	ConfirmClickListener(SearchActivity searchActivity)
	{
		this.activity = searchActivity;
	}

	public void onClick(View view)
	{
		Intent intent = new Intent();
		this.activity.setResult(1, intent);
		this.activity.finish();
	}
}
