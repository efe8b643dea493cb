/*
 * AsyncTask that reloads the fragment's live-view grid. onPreExecute clears the cameras when a
 * device is selected or liveViewChanged is set; the background step then re-adds every camera with
 * a positive view index in index order and renumbers them from 1 in the database. Progress 1
 * reloads the grid on the UI thread; progress 2 scrolls to the selected device's page, updates
 * both page guides, refreshes the layout, unlocks sensor orientation and sends the handler message
 * 4352 when cameras exist.
 */
package com.zalrinor.realplay;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.zalrinor.component.LiveViewItem;
import com.zalrinor.database.DB_Operators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ViewLoadTask extends AsyncTask {

	final RealPlayFragment owner;

	ViewLoadTask(RealPlayFragment paramOwner) {
		this.owner = paramOwner;
	}

	/**
	 * Runs on the worker thread and always returns true. Progress 1 is published only when a
	 * device is selected or the MainFrameActivity.liveViewChanged flag is set; progress 2 is always published.
	 */
	protected Boolean loadViews(Object... params) {
		DB_Operators DBOperate = DB_Operators
				.getInstance(MainFrameActivity.instance);
		// Same condition as onPreExecute, so cameras are re-added only after they were cleared
		// there.
		if (this.owner.currentDeviceId >= 0 || MainFrameActivity.liveViewChanged) {
			int[] extraIDs = DBOperate.DBGetCamIDsFilter();
			if (extraIDs.length > 0) {
				List<DeviceInfo> camInfos = new ArrayList<DeviceInfo>();
				for (int i = 0; i < extraIDs.length; i++) {
					List<DeviceInfo> deviceInfor = DBOperate
							.DBGetCamBasicInfosByExtraID(extraIDs[i]);
					// Each extra id contributes the devices listed under it plus the record
					// DBGetCamBasicInfoByID returns for that same id.
					deviceInfor.add(DBOperate.DBGetCamBasicInfoByID(extraIDs[i]));
					for (DeviceInfo info : deviceInfor) {
						// Only positive indexes are kept; 0 and negatives are left out of the
						// grid.
						if (info.getViewIndex() > 0) {
							camInfos.add(info);
						}
					}
				}
				// Collections.sort is stable, so devices with equal indexes keep the order they
				// were read in.
				Collections
						.sort(camInfos, new DeviceIndexComparator(this.owner));
				int i = 0;
				for (DeviceInfo deviceInfo : camInfos) {
					this.owner.liveViewGroup.addCamera(
							MainFrameActivity.instance, deviceInfo);
					i++;
					// Renumbers in sorted order from 1 and closes gaps: stored indexes 2, 5 and 9
					// become 1, 2 and 3.
					DBOperate.DBModifyCamViewIndexByDevId(deviceInfo.getId(), i);
				}
			}
			publishProgress(new Integer[] { Integer.valueOf(1) });
		}
		// Cleared whether or not a reload happened.
		this.owner.arguments = null;
		publishProgress(new Integer[] { Integer.valueOf(2) });
		return true;
	}

	protected void onViewsLoaded(Boolean result) {
		result.booleanValue();
	}

	public void handleProgress(Integer... values) {
		DB_Operators DBOperate = DB_Operators
				.getInstance(MainFrameActivity.instance);
		// Runs on the UI thread; value 0 is handled like 1.
		switch (values[0]) {
		case 0:
		case 1:
			this.owner.liveViewGroup.reloadCameras();
			break;
		case 2:
			// Needs an id above 0 here, while the load ran for 0 and up, so id 0 reloads without
			// scrolling or selecting.
			if (this.owner.currentDeviceId > 0
					&& DBOperate.DBGetCamBasicInfoByID(this.owner.currentDeviceId)
							.getViewIndex() > 0) {
				DeviceInfo infor = DBOperate
						.DBGetCamBasicInfoByID(this.owner.currentDeviceId);
				int index = infor.getViewIndex();
				this.owner.liveViewGroup.stopCurrentPage();
				this.owner.liveViewGroup.scrollToPage(index - 1);
				this.owner.liveViewGroup.openCurrentPage();
				int totalCount = DBOperate.DBGetCamInViewCount();
				int maxItemCount = this.owner.liveViewGroup.getPageSize();
				// Ceiling division: 10 cameras at 4 per page give (10 + 3) / 4 = 3 pages, and
				// index 7 is on zero-based page (7 - 1) / 4 = 1.
				int maxPageCount = (totalCount + maxItemCount - 1)
						/ maxItemCount;
				int currentPage = (index - 1) / maxItemCount;
				RealPlayFragment.pageGuide.setPageInfo(maxPageCount,
						currentPage);
				RealPlayFragment.itemPageGuide.setPageInfo(maxPageCount,
						currentPage);
				// index - 1 turns the 1-based view index into a position in itemViews.
				LiveViewItem pp = (LiveViewItem) this.owner.liveViewGroup.itemViews
						.get(index - 1);
				this.owner.liveViewGroup.setCurViewLayout(pp);
			} else if (this.owner.currentDeviceId == -1) {
				this.owner.liveViewGroup.resetItemBorders();
			}
			// Passes 1 in landscape and 0 in portrait.
			this.owner.liveViewGroup.refreshLayout(this.owner.isLandscape ? 1 : 0);
			MainFrameActivity.instance
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

			// Set even when there are no cameras and nothing is sent.
			this.owner.autoPlay = true;
			if (this.owner.liveViewGroup.cameras.size() > 0) {
				Message message = new Message();
				message.what = 4352;
				this.owner.handler.sendMessage(message);
			} else {
				Log.i("asyncloadedview", "nothing to play ");
			}
			break;
		}
		// Cleared after each progress value, so the next run reloads only for a selected device
		// unless the flag is set again.
		MainFrameActivity.liveViewChanged = false;
	}

	@Override
	protected Object doInBackground(Object... params) {

		return loadViews(params);
	}

	@Override
	protected void onPostExecute(Object result) {

		onViewsLoaded((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		if ((owner.currentDeviceId >= 0) || MainFrameActivity.liveViewChanged)
			owner.liveViewGroup.clearCameras();
		super.onPreExecute();
	}

	@Override
	public void onProgressUpdate(Object... values) {

		// publishProgress receives an Integer array as its varargs array, so values is an
		// Integer[] at runtime and this cast holds.
		handleProgress((Integer[])values);
	}

};
