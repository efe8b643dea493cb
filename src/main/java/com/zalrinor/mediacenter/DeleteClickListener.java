/*
 * Click handler for the edit bar's delete button. With nothing selected it shows a toast and
 * stops. Otherwise it opens a confirmation dialog whose OK button runs ConfirmDeleteListener and
 * whose cancel button runs CancelClickListener, so no file is removed before the user confirms.
 */
package com.zalrinor.mediacenter;

import android.app.AlertDialog;
import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.widget.AppUtils;

class DeleteClickListener implements View.OnClickListener {
	final MediaCenterFragment fragment;
	DeleteClickListener(MediaCenterFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		

		if (fragment.selectedItems.isEmpty()) {
			// check if selected any nessessary files
			AppUtils.showToast(fragment.getText(R.string.please_select_files).toString());
			return;
		}

		
			AlertDialog.Builder builder = new AlertDialog.Builder(MainFrameActivity.instance);
			builder.setTitle(fragment.getText(R.string.alert)).setMessage(fragment.getText(R.string.deleteTips))
					.setPositiveButton(fragment.getText(R.string.ok), new ConfirmDeleteListener(this))
					.setNegativeButton(fragment.getText(R.string.cancel), new CancelClickListener(this));
			
				
				builder.create();
				builder.show();
		
		
		
	}
	
}
