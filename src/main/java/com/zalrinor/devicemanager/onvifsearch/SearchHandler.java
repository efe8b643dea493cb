/*
 * Main-thread handler of the search screen that applies the messages posted by the worker threads.
 * 256 ends an add pass, 257 shows the search results, 258 advances the search progress and 260
 * updates the add progress text. Other codes are ignored.
 */
package com.zalrinor.devicemanager.onvifsearch;

import com.melritro.msight.R;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

class SearchHandler extends Handler
{
	final SearchActivity activity;

	SearchHandler(SearchActivity searchActivity)
	{
		this.activity = searchActivity;
	}

	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 256:
			// adding finished
			if ((this.activity.addProgressDialog != null) && (this.activity.addProgressDialog.isShowing())){
				this.activity.addProgressDialog.dismiss();
			}
			this.activity.usernameInput.setEnabled(true);
			this.activity.passwordInput.setEnabled(true);
			this.activity.adapter.refresh();
			this.activity.updateCounts();
			break;
		case 257:
			// search results are ready to be shown
			if (this.activity.foundDevices != null){
				this.activity.adapter = new DeviceListAdapter(this.activity, this.activity.results);
				this.activity.listView.setAdapter(this.activity.adapter);
				this.activity.listView.setDivider(this.activity.getResources().getDrawable(R.drawable.listview_divider));
				// The same ListView is reused on a rescan, and ViewGroup.addView rejects a child
				// that still has a parent, so the list is detached first.
				if (this.activity.listView.getParent() != null){
					if (this.activity.debugLogging)
						Log.e(this.activity.logTag, "remove ListView from it's parent");
					((ViewGroup)this.activity.listView.getParent()).removeView(this.activity.listView);
				}
				this.activity.listContainer.addView(this.activity.listView);
				this.activity.updateCounts();
				this.activity.summaryText.setText("  ONVIF-" + this.activity.adapter.getCount() + " " + this.activity.getText(R.string.devices_found));
				this.activity.bindListeners();
				if (this.activity.adapter.getSelectionState() == 0)
					this.activity.selectAllBox.setButtonDrawable(R.drawable.checkbox_unselected);
			}
			this.activity.dismissSearchProgress();
			break;
		case 258:
			// search progress tick
			if (this.activity.progress < 100){
				this.activity.progress += 5;
			}
			this.activity.searchProgressDialog.setMessage(this.activity.getText(R.string.oper_doing) + "(" + this.activity.progress + "%)");
			break;
		case 260:
			// adding progress
			if ((this.activity.addProgressDialog != null) && (this.activity.addProgressDialog.isShowing())){
				this.activity.addProgressDialog.setMessage(this.activity.getText(R.string.oper_doing) + "(" + this.activity.addedCount + "/" + this.activity.totalSelected + ")");
			}
			break;
		default:
			break;
		}
	}
}
