/*
 * Backs the list of discovered devices by regrouping the caller's list in place: repeaters first,
 * then UNKONWN entries, then plain devices, each group ordered by IP string. Each row shows the
 * address, name, colour, icon and a checkbox. Selection lives in each device's checked flag, so
 * setAllSelected, getSelectionState and CheckBoxClickListener all work on the same objects.
 * getView reads only sortedDevices, so refresh must run after the list changes.
 */
package com.zalrinor.devicemanager.onvifsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melritro.msight.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
	
	/**
	 * Must be a SearchActivity by the time rows are clicked, because CheckBoxClickListener casts
	 * it.
	 */
	Context context = null ;
  
	private List devices = new ArrayList();
	
	private List sortedDevices = new ArrayList();
	
	private LayoutInflater inflater = null;
	
	private int layoutId;

	public DeviceListAdapter(Context context, List devices) {
		this.context = context;
		this.devices.clear();
		// Keeps the caller's list itself, not a copy, so sortDevices reorders that list in place;
		// the clear on the line above only empties the default ArrayList.
		this.devices = devices;
		this.layoutId = R.layout.list_item_device;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		sortDevices();		
	}
	
	public void sortDevices() {
		// repeaters first, then unknown, then devices, each group ordered by ip
		sortedDevices.clear();
		
		for (Object val : devices) {
			OnvifDevice d = (OnvifDevice) val;
			if (d.getType() == OnvifDevice.REPEATER) {
				int j = 0;
				boolean inserted = false;
				for (; j < sortedDevices.size(); j++) {
					OnvifDevice other = (OnvifDevice) sortedDevices
							.get(j);					
					if (d.getIp().compareTo(other.getIp()) < 0) {
						sortedDevices.add(j, d);
						inserted = true;
						break;
					}
				}
				if (!inserted) {
					sortedDevices.add(d);
				}
			}
		}
		
		// offset marks where the UNKONWN group starts, so the scan never compares against
		// repeaters.
		int offset = sortedDevices.size();		
		for (Object val : devices) {
			OnvifDevice d = (OnvifDevice) val;
			if (d.getType() == OnvifDevice.UNKONWN) {
				int j = offset;
				boolean inserted = false;
				for (; j < sortedDevices.size(); j++) {
					OnvifDevice other = (OnvifDevice) sortedDevices
							.get(j);
					if (d.getIp().compareTo(other.getIp()) < 0) {
						sortedDevices.add(j, d);
						inserted = true;
						break;
					}
				}
				if (!inserted) {
					sortedDevices.add(d);
				}
			}
		}
		
		offset = sortedDevices.size();
		for (Object val : devices) {
			OnvifDevice d = (OnvifDevice) val;
			if (d.getType() == OnvifDevice.DEVICE) {				
				int j = offset;
				boolean inserted = false;
				for (; j < sortedDevices.size(); j++) {
					OnvifDevice other = (OnvifDevice) sortedDevices
							.get(j);
					if (d.getIp().compareTo(other.getIp()) < 0) {
						sortedDevices.add(j, d);
						inserted = true;
						break;
					}
				}
				if (!inserted) {
					sortedDevices.add(d);
				}
			}
		}
		
		// Copies the grouped order back into the caller's list.
		devices.clear();
		devices.addAll(sortedDevices);
		
	}
	
	/**
	 * Selecting marks every device; deselecting skips repeaters, so their checked flag survives a
	 * clear-all.
	 */
	public void setAllSelected(boolean isSelected) {
		
		if (isSelected) {
			Iterator i = sortedDevices.iterator();
			while(i.hasNext()) {
				OnvifDevice d = (OnvifDevice)i.next();
				d.setChecked(isSelected);
			}
		} else {
			Iterator i = sortedDevices.iterator();
			while(i.hasNext()) {
				OnvifDevice d = (OnvifDevice)i.next();
				if (d.getType() != OnvifDevice.REPEATER) {
					d.setChecked(isSelected);
				}
			}
		}		
	}
	
	/**
	 * @return 1 if all selected, 0 if only some selected, -1 if none selected
	 */
	public int getSelectionState() {
		int result = -1;
		boolean allChecked = true;
		boolean someChecked = false;
		Iterator i = sortedDevices.iterator();
		while(i.hasNext()) {
			OnvifDevice d = (OnvifDevice) i.next();
			
			if (!d.isChecked()) {
				allChecked = false;
			} else {
				someChecked = true;
			}
		}
		
		// An empty list leaves allChecked true and so reports 1; three devices with one checked
		// give 0.
		if (allChecked) {
			return 1;
		} else if (allChecked && someChecked) {
			return 0;
		} else if (!allChecked && someChecked) {
			return 0;
		}
		
		return result;
	}
	
	public void refresh() {
		sortDevices();
		this.notifyDataSetChanged();
	}
	
	public void clear() {
		devices.clear();
		sortedDevices.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sortedDevices.size();
	}

	@Override
	public Object getItem(int arg0) {
		return sortedDevices.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder holder = null;
		// Reuses the holder stored in a recycled row's tag; a new row is inflated once and its
		// child views are cached.
		if (arg1 != null) {
			holder = (ViewHolder) arg1.getTag();
		} else {
			holder = new ViewHolder(this);
			arg1 = inflater.inflate(this.layoutId, null);
			holder.nameView = (TextView) arg1.findViewById(R.id.txt_name);
			holder.infoView = (TextView) arg1.findViewById(R.id.txt_info);
			holder.iconView = (ImageView) arg1.findViewById(R.id.icon_device);
			holder.checkBox = (CheckBox) arg1.findViewById(R.id.checkbox_select);		
			arg1.setTag(holder);
		}
		
		holder.nameView.getPaint();
		OnvifDevice d = (OnvifDevice) sortedDevices.get(arg0);
		
		holder.checkBox.setChecked(d.isChecked());
		// A new listener is bound on every call because a recycled row can show a different
		// device.
		holder.checkBox.setOnClickListener(new CheckBoxClickListener(this, d));
		
		if (!d.isUnavailable()) {
			// Reachable devices are coloured by type: UNKONWN (-1) black, REPEATER (1) dark,
			// DEVICE (0) darkgrey; an unavailable device is darkgrey whatever its type.
			if (d.getType() < 0) {
				holder.nameView.setTextColor(context
						.getResources().getColor(R.color.black));
			} else if (d.getType() > 0) {
				holder.nameView.setTextColor(context
						.getResources().getColor(R.color.dark));
			} else {
				holder.nameView.setTextColor(context
						.getResources().getColor(R.color.darkgrey));
			}
		}  else {
			holder.nameView.setTextColor(context
					.getResources().getColor(R.color.darkgrey));
		}
		
		String name = d.getIp() + ":" + d.getPort();
		
		holder.nameView.setText(name);
		holder.infoView.setText(d.getName());
		
		
		// DEVICE entries get -1 here, so their icon is hidden but still keeps its space in the
		// row.
		if (d.getIconResIdOrDefault() == -1) {
			holder.iconView.setVisibility(View.INVISIBLE);
		} else {
			holder.iconView.setBackgroundResource(d.getIconResIdOrDefault());
			holder.iconView.setVisibility(View.VISIBLE);
		}
		
		return arg1;
	}

	

}
