/*
 * Shows a tree of channels as a flattened, partly expanded list with a single selection. The
 * constructor walks every node into allItems, then builds visibleItems from the roots and the
 * children of expanded nodes. List positions index visibleItems, while state changes look items up
 * in allItems by id. Checked flags live on the ChannelItem objects, and the click listeners made
 * in getView call back into uncheckAll, selectItem and notifyDataSetChanged.
 */
package com.zalrinor.playback;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.R;
import com.melritro.msight.RootType;
import com.zalrinor.channelmanager.ChannelItem;

import java.util.Iterator;
import java.util.List;

public class PlaybackChannelAdapter extends BaseAdapter
{
	private Context context = null;
	/**
	 * Every registered node, each parent before its children, in registerChannel's walk order;
	 * used for id lookups and clearing checks.
	 */
	private List allItems = new java.util.ArrayList();
	/**
	 * Rows currently shown; adapter positions index this list.
	 */
	private List visibleItems = new java.util.ArrayList();
	private LayoutInflater inflater = null;
	private int layoutId;
	private List rootChannels = null;
	/**
	 * Last chosen channel, set during selection and while rows are drawn; uncheckAll does not
	 * clear it.
	 */
	public ChannelItem selectedChannel;
	/**
	 * Captured from the first inflated row, so enabled leaf titles can get their normal colors
	 * back after a row was greyed.
	 */
	private ColorStateList defaultTitleColors = null;
	
	public PlaybackChannelAdapter(Context paramContext, List paramList)
	{
		this.context = paramContext;
		layoutId = R.layout.playback_channel_layout_item;
		
		inflater = (LayoutInflater)paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		rootChannels = paramList;
		Iterator localIterator;
		for(localIterator = paramList.iterator(); localIterator.hasNext(); )
		{
			ChannelItem localChannel = (ChannelItem)localIterator.next();
			
			registerChannel(localChannel);
		}
		rebuildVisibleList();
	}
	
	/**
	 * Refills visibleItems from rootChannels; expanding or collapsing a node only shows once this
	 * runs.
	 */
	public void rebuildVisibleList()
	{
		visibleItems.clear();
		
		Iterator localIterator;
		for (localIterator = rootChannels.iterator(); localIterator.hasNext(); )
		{
			this.currentChannel = ((ChannelItem)localIterator.next());		
			
			addVisible(this.currentChannel);
		}
	}
	
	private ChannelItem currentChannel=null;
	/**
	 * Adds the node, then, for a parent, checks it and records its first checked child as
	 * selectedChannel; children are added depth first only when the node is expanded.
	 */
	public void addVisible(ChannelItem paramChannel)
	{
		visibleItems.add(paramChannel);
		
		if ((!paramChannel.isLeaf()) && paramChannel.getChildren() != null)
		{
			List subChannels = paramChannel.getChildren();
			for (int i=0;i<subChannels.size();i++)
			{
				if (((ChannelItem)subChannels.get(i)).isChecked())
				{
					selectedChannel = ((ChannelItem)subChannels.get(i));
					paramChannel.setChecked(true);
					break;
				}
			}
		}
		
		if (!paramChannel.isExpanded() || paramChannel.isLeaf() || (paramChannel.getChildren() == null))
			return;
		List subChannels2 = paramChannel.getChildren();
		for (int j=0;j<subChannels2.size();j++)
		{
			ChannelItem localChannel = (ChannelItem)subChannels2.get(j);
			
			addVisible(localChannel);
		}
	}
	
	/**
	 * Appends the node and its subtree to allItems depth first; leaves are reset to unchecked,
	 * while parents keep their checked flag.
	 */
	public void registerChannel(ChannelItem paramChannel)
	{
		allItems.add(paramChannel);
		
		if (paramChannel.isLeaf())
		{
			paramChannel.setChecked(false);
		}
		else
		{
			List subChannels = paramChannel.getChildren();
			if ((subChannels != null)&&(subChannels.size()>0))
			{
				for (int i=0;i<subChannels.size();i++)
				{
					registerChannel((ChannelItem)subChannels.get(i));
				}
			}		
		}
	}

	/**
	 * Flips the expanded flag of every registered item sharing the row's id; visibleItems is
	 * unchanged until rebuildVisibleList runs.
	 */
	public void toggleChecked(int paramInt)
	{
		String i= ((ChannelItem)this.visibleItems.get(paramInt)).getId();
		
		int j=0;
		for (j = 0; j < this.allItems.size(); j++)
		{
			if (!((ChannelItem)this.allItems.get(j)).getId().equals(i))
				continue;
			boolean bool = ((ChannelItem)this.allItems.get(j)).isExpanded();
			((ChannelItem)this.allItems.get(j)).setExpanded(!bool);
		}
	}
	
	public void uncheckAll()
	{
		for (int i=0;i<allItems.size();i++)
			((ChannelItem)allItems.get(i)).setChecked(false);
	}
	
	public List getAllItems()
	{
		return allItems;
	}
	
	/**
	 * Flips checked on the first registered item whose id matches the row at paramInt, then pushes
	 * it down the first-child chain; an out-of-range position throws.
	 */
	public void selectItem(int paramInt)
	{
		String str = ((ChannelItem)this.visibleItems.get(paramInt)).getId();
		
		for (int i = 0; i < this.allItems.size(); i++)
		{
			if (!((ChannelItem)this.allItems.get(i)).getId().equals(str))
				continue;
			boolean bool = ((ChannelItem)this.allItems.get(i)).isChecked();
			((ChannelItem)this.allItems.get(i)).setChecked(!bool);
			
			propagateSelection((ChannelItem)this.allItems.get(i));
			break;
		}
	}
	
	// Only the first child follows the parent's checked state, recursively.
	public void propagateSelection(ChannelItem paramChannel)
	{
		// For a root with children A and B, checking the root checks A and sets selectedChannel to
		// A, then repeats on A; a leaf or childless node stops the walk.
		boolean checked = paramChannel.isChecked();
		if (!paramChannel.isLeaf())
		{
			List subChannels = paramChannel.getChildren();
			if ((subChannels == null)||(subChannels.size()<=0))
				return;
			
			for (int i=0;i<subChannels.size();i++)
			{
				ChannelItem subChannel = (ChannelItem)subChannels.get(i);
				subChannel.setChecked(checked);
				
				selectedChannel = subChannel;
				
				propagateSelection(subChannel);	
				break;
			}
		}
	}

	@Override
	public int getCount()
	{
		return visibleItems.size();
	}
	
	@Override
	public Object getItem(int paramInt)
	{
		return visibleItems.get(paramInt);
	}
	
	@Override
	public long getItemId(int paramInt)
	{
		// Ids are row positions, so they shift whenever visibleItems is rebuilt.
		return paramInt;
	}
	
	@Override
	public View getView(final int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		ChannelViewHolder channelviewholder = null;
		// A recycled row carries its holder in its tag; only a new row is inflated and has its
		// views looked up.
		if(paramView != null)
		{
			channelviewholder = (ChannelViewHolder)paramView.getTag();
		} else
		{
			channelviewholder = new ChannelViewHolder(this);
			paramView = inflater.inflate(layoutId, null);
			channelviewholder.statusIcon = (ImageView)paramView.findViewById(R.id.play_channel_status);
			channelviewholder.typeIcon = (ImageView)paramView.findViewById(R.id.play_channel_icon);
			channelviewholder.titleView = (TextView)paramView.findViewById(R.id.play_channel_name);
			if (defaultTitleColors == null)
				defaultTitleColors = channelviewholder.titleView.getTextColors();
			channelviewholder.subtitleView = (TextView)paramView.findViewById(R.id.play_channel_busy);
			channelviewholder.checkBox = (RadioButton) paramView.findViewById(R.id.playbackchannel_radiobutton);
			paramView.setTag(channelviewholder);
		}
		
		final ChannelItem ca = (ChannelItem)this.visibleItems.get(paramInt);
		
		channelviewholder.checkBox.setChecked(ca.isChecked());
		
		DeviceInfo info;
		
		info = ca.getDeviceInfo();
		
		// Root rows get the single-selection handler, hide the subtitle and use the cancel color;
		// the title shows the child count.
		if (ca.getRootType() != RootType.NOT_ROOT) {
			
			channelviewholder.checkBox.setOnClickListener(new ChannelCheckClickListener(this, ca,paramInt));
			channelviewholder.subtitleView.setVisibility(View.INVISIBLE);
			// -2 and -1 are LayoutParams WRAP_CONTENT and MATCH_PARENT: wrap the width, fill the
			// height.
			channelviewholder.titleView.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
			channelviewholder.titleView.setTextColor(context.getResources().getColor(R.color.cancel_color));
			
			switch (ca.getRootType()) {
			case NVR_ROOT:
				// A device named Lobby with 4 children reads "  Lobby(4 - " plus the channels
				// string and ")", centred by gravity 17.
				channelviewholder.titleView.setText("  " + ca.getDeviceInfo().getName() + "(" + ca.getChildCount() + " - " + context.getText(R.string.LID_STRING_CHANNELS) + ")");
				channelviewholder.titleView.setGravity(17);
				break;
			case ONVIF_ROOT:
				channelviewholder.titleView.setText("  " + context.getText(R.string.cloudfree_camera) + "-" + ca.getChildCount() + " " + context.getText(R.string.LID_STRING_CHANNELS));
				break;
				case RTSP_ROOT:
					channelviewholder.titleView.setText("  " + context.getText(R.string.third_party_camera) + "-" + ca.getChildCount() + " " + context.getText(R.string.LID_STRING_CHANNELS));
				break;
			case P2P_ROOT:
				channelviewholder.titleView.setText("  " + context.getText(R.string.p2p_camera) + "-" + ca.getChildCount() + " " + context.getText(R.string.LID_STRING_CHANNELS));
				break;
			case FAVORITES_ROOT:
				channelviewholder.titleView.setText("  " + ca.getDeviceInfo().getName() + "(" + ca.getChildCount() + " - " + context.getText(R.string.LID_STRING_CHANNELS) + ")");
				channelviewholder.titleView.setGravity(17);
				break;
			default:
				break;
			}
		} else {
			
			channelviewholder.subtitleView.setVisibility(View.VISIBLE);
			channelviewholder.titleView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
			channelviewholder.subtitleView.setText("IP: " + ca.getDeviceInfo().getAddress()
					+ " Model: " + ca.getDeviceInfo().getModel());
			// Drawing a checked leaf makes it selectedChannel and checks its parent, so selection
			// also changes as rows are drawn.
			if (ca.isChecked()) {
				((PlaybackChannelAdapter) this).selectedChannel = ca;
				((PlaybackChannelAdapter) this).selectedChannel.getParent().setChecked(true);
			}
			if (!ca.enabled)
				channelviewholder.titleView.setTextColor(context.getResources().getColor(R.color.cancel_color));
			else
				channelviewholder.titleView.setTextColor(defaultTitleColors);
		
			// Show only the part of the name after the first '-'
			int i = info.getName().indexOf('-');
			// "Lab-Door-Front" shows as "Door-Front"; a name without a dash is shown whole.
			if (i >= 0) {
				
				channelviewholder.titleView.setText(info.getName()
						.subSequence(i + 1, info.getName().length()));
			} else {				
				channelviewholder.titleView.setText(info.getName());
			}

			// Leaf buttons use RootClickListener, which selects the leaf and mirrors its flag onto
			// the parent.
			channelviewholder.checkBox.setOnClickListener(new RootClickListener(this, ca));
		}

		int i = ca.getIconResId();
		// -1 means no icon; an NVR root is drawn at alpha 128 when its extra id is not -1, other
		// icons at 255.
		if (i != -1) {
			channelviewholder.typeIcon.setImageResource(i);
			if (ca.getRootType() == RootType.NVR_ROOT) {
				if (ca.getDeviceInfo().getExtraId() == -1) {
					channelviewholder.typeIcon.setAlpha(255);
				} else {
					channelviewholder.typeIcon.setAlpha(128);
				}
			} else {
				channelviewholder.typeIcon.setAlpha(255);
			}

			channelviewholder.typeIcon.setVisibility(View.VISIBLE);
		} else {
			channelviewholder.typeIcon.setVisibility(View.INVISIBLE);
		}

		int j = ca.getStatusIconResId();
		// The image is only replaced when an id is given; visibility is then set by leafness
		// alone, shown for parents.
		if (j == -1) {
			channelviewholder.statusIcon.setVisibility(View.INVISIBLE);
		} else {
			channelviewholder.statusIcon.setImageResource(j);
		}
		if (!ca.isLeaf()) {
			channelviewholder.statusIcon.setVisibility(View.VISIBLE);
		} else {
			channelviewholder.statusIcon.setVisibility(View.INVISIBLE);
		}
		
		paramView.setPadding(5, 5, 5, 5);

		return paramView;
	}
}
