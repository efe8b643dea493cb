/*
 * Supplies the rows of a DropdownPopup's list. It reads the popup's item list directly, so items
 * added to the popup appear on the next redraw. Each row is a dropdown_item layout whose text view
 * is cached in an ItemHolder tag and set to the item string.
 */
package com.zalrinor.devicemanager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melritro.msight.R;

final class DropdownAdapter extends BaseAdapter {

	final DropdownPopup popup;
	
	DropdownAdapter(DropdownPopup popup) {
		super();
		this.popup = popup;
	}

	@Override
	public int getCount() {
		return popup.items.size();
	}

	@Override
	public Object getItem(int position) {
		return popup.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(popup.context).inflate(
					R.layout.dropdown_item, null);
			holder = new ItemHolder(this);
			convertView.setTag(holder);
			holder.label = (TextView) convertView.findViewById(R.id.text);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		// addItem and addItems store only Strings, so this cast holds.
		holder.label.setText((CharSequence) popup.items.get(position));
		return convertView;
	}

}
