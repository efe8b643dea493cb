/*
 * Row click handler of the search list. It toggles a device's checked flag together with its row
 * checkbox, then updates the select-all box from the adapter's selection state.
 */
package com.zalrinor.devicemanager.onvifsearch;

import com.melritro.msight.R;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

class ItemClickListener implements AdapterView.OnItemClickListener
{
	final SearchActivity activity;

	ItemClickListener(SearchActivity searchActivity)
	{
		this.activity = searchActivity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		OnvifDevice device = (OnvifDevice)this.activity.adapter.getItem(position);
		// devices already added cannot be toggled
		if (device.getType() != 1)
		{
			CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox_select);
			// The model and the view are flipped separately, so both change here to stay in step.
			device.setChecked(!device.isChecked());
			checkBox.toggle();
			this.activity.updateSelectAll(this.activity.adapter.getSelectionState());
		}
	}
}
