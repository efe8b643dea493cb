/*
 * Toggles selection of every grid item, but only in edit mode. It keeps the adapter's selected
 * positions, the fragment's selectedItems, the checkbox image and the selected/total title in
 * step.
 */
package com.zalrinor.mediacenter;

import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.mediacenter.stickyheadergridview.MediaItem;

class SelectAllClickListener implements View.OnClickListener {
	
	final MediaCenterFragment fragment;
	SelectAllClickListener(MediaCenterFragment fragment)
	{
		this.fragment=fragment;
	}

	@Override
	public void onClick(View view) {
		
		if (!fragment.editMode)
			return;

		// With an empty adapter isAllSelected is true (0 equals 0), so a click takes the clearing
		// branch.
		if (!fragment.adapter.isAllSelected()) {
			fragment.selectedItems.clear();
			fragment.adapter.selectAll();

			for (int i = 0; i < fragment.adapter.getCount(); i++) {
				fragment.selectedItems.add(
						(MediaItem) fragment.adapter.getItem(i));
			}
			fragment.selectAllButton.setBackgroundResource(R.drawable.checked);
		} else {
			fragment.adapter.clearSelection();
			fragment.selectedItems.clear();
			fragment.selectAllButton.setBackgroundResource(R.drawable.checkbox);
		}

		MainFrameActivity.instance.setTitle(fragment.getText(R.string.media_center)+"("+fragment.selectedItems.size()+"/"+
		fragment.adapter.getCount()+")");
	}
}
