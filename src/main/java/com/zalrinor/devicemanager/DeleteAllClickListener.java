/*
 * Passes the click to DeviceManageFragment.onDeleteAllClick, which handles the confirmation and
 * the removal.
 */
package com.zalrinor.devicemanager;

import android.view.View;

/**
 * The list's "delete all" button; the fragment asks before every device is removed.
 */
class DeleteAllClickListener implements View.OnClickListener {
	final DeviceManageFragment fragment;

	DeleteAllClickListener(DeviceManageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onDeleteAllClick();
	}
}
