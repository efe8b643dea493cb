/*
 * Binds a list of ChannelItem nodes to read-only rows that show each device's name, split into a
 * channel part and a group part, plus a type icon. Rows are recycled through a ChannelViewHolder
 * kept in the view's tag, so the view lookups run only when a row is first inflated.
 */
package com.zalrinor.realplay.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.channelmanager.ChannelItem;

import java.util.List;

public class ChannelNodeAdapter extends BaseAdapter {
	
	private LayoutInflater inflater = null;
	private List nodes = null;
	private int itemLayoutId = R.layout.realplay_channel_item;
	
	/**
	 * The inflater comes from MainFrameActivity.instance, so that activity must exist before this
	 * adapter is built. The caller's list is kept by reference, so a caller that changes it must
	 * then call notifyDataSetChanged.
	 */
	public ChannelNodeAdapter(List nodes) {
		inflater = (LayoutInflater)MainFrameActivity.instance.
								   getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.nodes = nodes;
	}

	@Override
	public int getCount() {
		return nodes.size();
	}

	@Override
	public Object getItem(int arg0) {
		return nodes.get(arg0);
	}
	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelViewHolder holder = null;
		if (convertView != null) {
			holder = (ChannelViewHolder) convertView.getTag();
		} else {
			holder = new ChannelViewHolder();
			convertView = inflater.inflate(itemLayoutId, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.realplaychannel_expandimage);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.realplaychannel_deviceimage);
			holder.nameView = (TextView) convertView.findViewById(R.id.realplaychannel_devicename);
			holder.groupView = (TextView) convertView.findViewById(R.id.realplaychannel_deviceip);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.realplaychannel_indexview);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.realplaychannel_checkbox);
			convertView.setTag(holder);
		}
		ChannelItem node = (ChannelItem)nodes.get(position);

		// These are set on every bind, so a recycled row never keeps another row's visibility.
		holder.checkBox.setVisibility(View.GONE);
		holder.iconView.setVisibility(View.INVISIBLE);
		holder.arrowView.setVisibility(View.INVISIBLE);
		
		String wholeName = node.getDeviceInfo().getName();
		// Text after the last '-' is the name and text before it is the group: "Hall-Door-2" gives
		// the name "2" and the group "Hall-Door". With no '-', the index is -1 + 1 = 0, so the
		// whole string becomes the name.
		holder.nameView.setText(wholeName.substring(wholeName.lastIndexOf("-")  + 1, wholeName.length()));
		// With no "-" in the name, lastIndexOf gives -1 and the group is left empty.
		holder.groupView.setText(wholeName.substring(  0,  Math.max(0, wholeName.lastIndexOf("-"))));
		
		int iconRes = node.getIconResId();
		holder.typeIcon.setImageResource(iconRes);
		holder.typeIcon.setVisibility(View.VISIBLE);
		
		convertView.setPadding(5, 5, 5, 5);
		
		return convertView;
	}
}
