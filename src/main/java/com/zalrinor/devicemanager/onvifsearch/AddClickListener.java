/*
 * Add-button handler of the search screen. It counts the checked devices not yet of type 1 into
 * totalSelected. If there are none it warns that nothing is selected; otherwise it shows an add
 * progress dialog, starts an AddDevicesThread and hides the soft keyboard.
 */
package com.zalrinor.devicemanager.onvifsearch;

import com.melritro.msight.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalrinor.widget.AppUtils;

class AddClickListener implements View.OnClickListener
{
	final SearchActivity activity;

	AddClickListener(SearchActivity searchActivity)
	{
		this.activity = searchActivity;
	}

	public void onClick(View view)
	{
		this.activity.totalSelected = 0;
		for (int i = 0; i < this.activity.adapter.getCount(); i++)
		{
			OnvifDevice device = (OnvifDevice)this.activity.adapter.getItem(i);
			// This is the same filter AddDevicesThread applies, so the thread's addedCount and
			// this total are taken over the same rows.
			if ((!device.isChecked()) || (device.getType() == 1)){
				continue;
			}
			SearchActivity searchActivity = this.activity;
			searchActivity.totalSelected += 1;
		}
		// Reset before the dialog is built so it opens as (0/N), for example (0/3) for three
		// picks.
		this.activity.addedCount = 0;
		if (this.activity.totalSelected <= 0)
		{
			// The toast is skipped whenever AppUtils.isFastClick reports true.
			if (!AppUtils.isFastClick())
				AppUtils.showToast(this.activity.getText(R.string.miss_selected).toString());
		}
		else{
			this.activity.addProgressDialog = ProgressDialog.show(this.activity, this.activity.getText(R.string.oper_waiting2), this.activity.getText(R.string.oper_doing) + "(" + this.activity.addedCount + "/" + this.activity.totalSelected + ")", true, false);
			AddDevicesThread addThread = new AddDevicesThread(this);
			addThread.start();
			((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.passwordInput.getWindowToken(), 0);
		}
	}
}
