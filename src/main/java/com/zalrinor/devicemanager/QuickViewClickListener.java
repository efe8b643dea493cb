/*
 * Opens a device in live view from its info page. It compares the count of cameras already in view
 * with a limit of 64, then finishes with result 2 and the device ID, which DeviceManagerFragment
 * uses to switch to live view. A device without a view slot gets the next index when there is
 * room.
 */
package com.zalrinor.devicemanager;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.melritro.msight.R;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.widget.AppUtils;

class QuickViewClickListener implements View.OnClickListener {
	
	final DeviceInfoPageActivity activity;
	
	QuickViewClickListener(DeviceInfoPageActivity m) {
		activity = m;
	}
	
	public void onClick(View view) {
		DB_Operators dbOper = DB_Operators.getInstance(this.activity);
		int camInView = dbOper.DBGetCamInViewCount();
		// At the limit, a device already in view (index > 0) can still be opened, while one
		// without a slot gets a toast and the page closes with no result set.
		if (camInView >= 64)
		{
			if (this.activity.deviceInfo.getViewIndex() > 0) {
				if(this.activity.logEnabled) {
					Log.e(this.activity.logTag,">>Quick view + begin");
				}
				Intent intent = new Intent();
				intent.putExtra("viewDeviceID_to_devmng", this.activity.deviceInfo.getId());
				this.activity.setResult(2, intent);
				this.activity.finish();
			}
			else
			{
				String error_info1 = this.activity.getText(R.string.msg_addImageMax)+" 64 "+this.activity.getText(R.string.msg_device);
				AppUtils.showToast(error_info1);
				this.activity.finish();
			}
		}
		else
		{
			if(this.activity.logEnabled) {
				Log.e(this.activity.logTag,">>Quick view + begin");
			}
			Intent intent = new Intent();
			if (this.activity.deviceInfo.getViewIndex()>0)
			{
				intent.putExtra("viewDeviceID_to_devmng", this.activity.deviceInfo.getId());
			}
			else
			{
				// The new index is camInView + 1; with 5 cameras in view, this device becomes
				// index 6.
				dbOper.DBModifyCamViewIndexByDevId(this.activity.deviceInfo.getId(),camInView+1);
				intent.putExtra("viewDeviceID_to_devmng", this.activity.deviceInfo.getId());
			}
			// Result code 2 is the quick-view case in DeviceManagerFragment.onActivityResult.
			this.activity.setResult(2, intent);
			this.activity.finish();
		}
	}
}
