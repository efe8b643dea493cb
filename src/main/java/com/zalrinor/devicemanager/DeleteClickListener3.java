/*
 * Guards the delete-all action. The click counts nodes that are both NOT_ROOT and checked. It
 * warns with a toast when none qualify, and otherwise asks the fragment to confirm deleting.
 */
package com.zalrinor.devicemanager;

import com.melritro.msight.R;
import android.view.View;

import com.melritro.msight.RootType;
import com.zalrinor.widget.AppUtils;

import java.util.List;

class DeleteClickListener3 implements View.OnClickListener
{
	final DeviceManagerFragment owner;

	DeleteClickListener3(DeviceManagerFragment fragment)
	{
		this.owner = fragment;
	}

	public void onClick(View view)
	{
		List allList = this.owner.adapter.getNodes();
		int i = 0;
		// A null node list does nothing, not even the toast.
		if (allList != null) {
			// count checked devices that can be deleted
			for (int j = 0; j < allList.size(); j++){
				// Only the zero test matters. For example, three checked NOT_ROOT nodes plus two
				// root ones give 3, and any nonzero count leads to the confirmation.
				if ((((DeviceNode)allList.get(j)).getRootType() != RootType.NOT_ROOT) || (!((DeviceNode)allList.get(j)).isChecked()))
					continue;
				i++;
			}
			if (i == 0)
				AppUtils.showToast(this.owner.getText(R.string.select_tip2).toString());
			else
				this.owner.confirmDeleteAll();
		}
	}
}
