/*
 * Handles the info page's main button according to DeviceInfo.pageMode and resultChanged. In add
 * mode (0) it shows the overlay, locks the fields and starts StartWorkerThread. Otherwise the
 * first press switches to editing, restoring currentProtocol from the type label and enabling the
 * fields. The next press locks the fields and starts SaveWorkerThread. resultChanged alternates
 * between these two presses.
 */
package com.zalrinor.devicemanager;

import android.view.View;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.R;

class ToggleClickListener implements View.OnClickListener {
	
	final DeviceInfoPageActivity activity;
	
	ToggleClickListener(DeviceInfoPageActivity m) {
		activity = m;
	}
	
	@Override
	public void onClick(View view) 
  {
		if(DeviceInfo.pageMode==0)
		{
	      // The overlay and locked fields stay in place until the worker's message is handled.
	      this.activity.progressOverlay.setVisibility(View.VISIBLE);
	      this.activity.setFieldsEnabled(false);
		  new StartWorkerThread(this).start();
		}
		else
		{
			if(this.activity.resultChanged==false)
			{
				this.activity.resultChanged = true;
				 DeviceInfo.pageMode=1;
				 this.activity.titleText.setText(this.activity.getText(R.string.title_edit));
			     // The protocol is recovered by comparing the label with each type string; if none
			     // matches, currentProtocol keeps its previous value.
			     if (this.activity.typeValue.getText().equals(this.activity.getText(R.string.txt_onvif))){
			      DeviceInfoPageActivity.currentProtocol = Protocol.ONVIF;
			     } else if (this.activity.typeValue.getText().equals(this.activity.getText(R.string.txt_rtsp))){
			      DeviceInfoPageActivity.currentProtocol = Protocol.RTSP;
			     } else if (this.activity.typeValue.getText().equals(this.activity.getText(R.string.txt_nvr))){
			      DeviceInfoPageActivity.currentProtocol = Protocol.NVR;
			     } else if (this.activity.typeValue.getText().equals(this.activity.getText(R.string.txt_p2p))){
			      DeviceInfoPageActivity.currentProtocol = Protocol.P2P;
			    }
			    this.activity.setFieldsEnabled(true);
				// The save button and the type arrow stay hidden during editing.
				this.activity.saveButton.setVisibility(View.GONE);
				this.activity.typeArrow.setVisibility(View.GONE);
			}
			else
			{
				 this.activity.progressOverlay.setVisibility(View.VISIBLE);
			     this.activity.setFieldsEnabled(false);
			     // Reset before the thread starts, so the next press enters edit mode again.
			     this.activity.resultChanged = false;
				 new SaveWorkerThread(this).start();
			}
		}
	}
}
