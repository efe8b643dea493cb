/*
 * Shows a tree of ChannelItem nodes (device roots and their channels) as a flat list with check
 * boxes, for picking channels. addItem keeps every node of the tree in flatItems, in depth-first
 * order. visibleItems holds only the rows now shown: each top-level node plus the children of
 * expanded nodes, rebuilt by rebuildVisible. Taps and check-box clicks change the checked and
 * expanded flags on the shared ChannelItem objects. getView works out each root's full or
 * half-check look from its children on every redraw.
 */
package com.zalrinor.realplay.favorites;

import com.melritro.msight.R;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.RootType;
import com.zalrinor.channelmanager.ChannelItem;
import com.zalrinor.userguide.WelcomeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter listing devices and their channels to pick for a favorites group.
 */
public class FavorDevAdapter extends BaseAdapter {
	/**
	 * Read once when the adapter is built. It gates the debug logging here and in the click
	 * listeners.
	 */
	boolean debug = WelcomeActivity.debugMode;
	String TAG = "FavorDevAdapter";
	Context context = null;

	private List flatItems = new ArrayList();/* All nodes, the tree flattened */

	private List visibleItems = new ArrayList();/* Nodes currently shown in the list */

	private LayoutInflater inflater = null;

	/**
	 * The top-level nodes passed in. rebuildVisible walks this list, not flatItems, so only these
	 * nodes start a visible branch.
	 */
	private List sourceList = null;

	/**
	 * Scratch slot used by rebuildVisible's loop. It keeps the last root visited.
	 */
	private ChannelItem currentItem = null;

	/**
	 * Checked nodes in the order they were recorded, read back by getCheckedItem when saving.
	 */
	private List checkedItems = new ArrayList();

	private int itemLayoutId;//list item layout

	/**
	 * Flattens every node of objects into flatItems and builds the first visible list. The list
	 * object itself is kept as sourceList, so nodes added to it later take part in the next
	 * rebuildVisible.
	 */
	public FavorDevAdapter(Context context, List objects) {
		this.context = context;

		itemLayoutId = R.layout.realplay_channel_item;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		sourceList = objects;

		for(Object item : objects){
			addItem((ChannelItem)item);

		}
		rebuildVisible();
	}

	/**
	 * Sorts each root's children in place with ChannelNodeComparator, then re-adds each root with
	 * its expanded branches. Call it after changing expanded flags or the tree, before
	 * notifyDataSetChanged.
	 */
	public void rebuildVisible() {
		visibleItems.clear();
		for (Iterator it = sourceList.iterator(); it.hasNext();){
			currentItem = (ChannelItem)it.next();
			if (currentItem != null && currentItem.getChildren() != null){
				sortList(currentItem.getChildren());
			}
			addVisible(currentItem);
		}
	}

	/**
	 * Toggles the expanded state of the node shown at the given position.
	 * @param position
	 */
	public void invertRowCheck(int position) {
		// Looks up the visible row's id in flatItems and flips every node with that id, where
		// toggleRow stops at the first match. The visible list does not change until
		// rebuildVisible runs.
		String id = (((ChannelItem) visibleItems.get(position)).getId());

		for (int i = 0; i < flatItems.size(); i++) {
			if (((ChannelItem) flatItems.get(i)).getId().equals(id)) {
				boolean boo = ((ChannelItem) flatItems.get(i)).isExpanded();
				((ChannelItem) flatItems.get(i)).setExpanded(!boo);
			}
		}
	}

	/**
	 * Pre-order: a node goes in before its descendants, so each root comes before its channels. A
	 * non-leaf with no children is forced to collapsed.
	 */
	public void addItem(ChannelItem item) {

		flatItems.add(item);

		if (!item.isLeaf()) {
			List children = item.getChildren();
			if (children != null && children.size() > 0) {
				for (int i = 0; i < children.size(); i++){
					addItem((ChannelItem) children.get(i));
				}
			} else {
				item.setExpanded(false);
			}
		}

	}
	/**
	 * Adding does not check whether the node is already listed. Removing uses List.remove(Object),
	 * which drops only the first equal entry.
	 */
	public void updateCheckedList(ChannelItem item, boolean checked) {
		if (checked){
			checkedItems.add(item);
		} else {
			checkedItems.remove(item);
		}
	}

	/**
	 * Sorts the given list in place, so the node's own child list is reordered.
	 */
	public void sortList(List list) {
		ChannelNodeComparator comparator = new ChannelNodeComparator();
		Collections.sort(list, comparator);

	}

	/**
	 * Counts checked leaves across the whole tree, skipping those whose parent is a favorites
	 * root. This is the number compared with the 64 limit. Every leaf needs a parent, since
	 * getParent() is dereferenced. Example: one root with 3 channels, 2 of them checked, gives 2.
	 */
	public int countCheckedItems() {
		int number = 0;
		for (int i = 0; i < flatItems.size(); i++) {
			if(((ChannelItem) flatItems.get(i)).isLeaf() && ((ChannelItem) flatItems.get(i)).getParent().getRootType() != RootType.FAVORITES_ROOT  &&  ((ChannelItem) flatItems.get(i)).isChecked()) {
				number++;
			}
		}
		return number;
	}
	/**
	 * Toggles the checked state of the node shown at the given position.
	 * @param position
	 */
	public void toggleRow(int position) {

		// Flips the checked flag of the first flatItems node with the row's id. applyCheck then
		// carries the new state down to its channels, or into checkedItems for a leaf.
		String id = (((ChannelItem) visibleItems.get(position)).getId());

		for (int i = 0; i < flatItems.size(); i++) {
			if (((ChannelItem) flatItems.get(i)).getId().equals(id)) {
				boolean boo = ((ChannelItem) flatItems.get(i)).isChecked();
				((ChannelItem) flatItems.get(i)).setChecked(!boo ? true : false);
				applyCheck(((ChannelItem) flatItems.get(i)));
				break;
			}
		}
	}

	/**
	 * Adds the node to the visible list, followed by its children when expanded.
	 */
	public void addVisible(ChannelItem item) {

		// Recurses only into expanded non-leaf nodes, so a collapsed branch and all its
		// descendants stay out of the list.
		visibleItems.add(item);

		if (!item.isLeaf()) {
			List children = null;
			if ((children = item.getChildren()) != null) {
				for (int i = 0; i < children.size(); i++) {
					if (((ChannelItem) children.get(i)).isChecked()) {
					} else {
						break;
					}
				}
			}
		}

		if (item.isExpanded() && !item.isLeaf()) {
			List children = null;
			children = item.getChildren();
			if (children != null) {
				for (int i = 0; i < children.size(); i++) {
					addVisible((ChannelItem) children.get(i));
				}
			}
		}

	}

	/**
	 * Rebuilds flatItems from objects but leaves checkedItems as it is. The fragment relies on
	 * this, since it records pre-checked channels before calling here.
	 */
	public void setItems(List objects) {

		flatItems.clear();
		sourceList = objects;
		for(Object item : objects){
			addItem((ChannelItem)item);
		}
		rebuildVisible();
		notifyDataSetChanged();
	}

	/**
	 * Returns null past the end instead of throwing. This ends the save loop early when fewer
	 * nodes are recorded than countCheckedItems reports.
	 */
	public ChannelItem getCheckedItem(int i) {
		if (i >= checkedItems.size())
			return null;
		return (ChannelItem) checkedItems.get(i);
	}


	public List getFlatItems() {
		return flatItems;
	}

	/**
	 * For a leaf, only checkedItems is updated. For a group, each child is visited, and every
	 * flatItems node with the same DeviceInfo id takes the group's new state. A child not yet
	 * checked is only taken while fewer than 64 channels are checked; unchecking is never capped.
	 * Example: with 63 checked, checking a group of 3 unchecked channels takes the first (63 < 64,
	 * count becomes 64) and skips the other two.
	 */
	public void applyCheck(ChannelItem item) {

		boolean checked;

		checked = item.isChecked();
		if (item.isLeaf()) {

			updateCheckedList(item, checked);
		} else {
			List children = item.getChildren();
			if (children != null && children.size() > 0) {
				for (int i = 0; i < children.size(); i++) {
					if (countCheckedItems() < 64 ||
							((ChannelItem) children.get(i)).isChecked() || !checked) {
						List items = getFlatItems();
						for (int j = 0; j < items.size(); j++) {
							if (((ChannelItem) items.get(j)).getDeviceInfo().getId() ==
									((ChannelItem) children.get(i)).getDeviceInfo().getId()) {

								((ChannelItem) items.get(j)).setChecked(checked);
								updateCheckedList((ChannelItem) items.get(j), checked);
								// When unchecking leaves a matched node's parent with no checked
								// children, that parent is unchecked too.
								if (!checked && ((ChannelItem) items.get(j)).getParent().getCheckedChildCount() <= 0)
									((ChannelItem) items.get(j)).getParent().setChecked(checked);
							}
						}
					}

				}
			}
		}
	}

	/**
	 * Matches the argument against each checked leaf's parent DeviceInfo id. getView passes a
	 * root's own device id, so the result is how many of that root's channels are checked.
	 */
	public int countCheckedOfType(int type) {
		int number=0;
		for (int i=0; i < flatItems.size(); i++) {
			if (((ChannelItem)flatItems.get(i)).isLeaf() &&
					((ChannelItem)flatItems.get(i)).getParent().getDeviceInfo().getId() == type &&
					((ChannelItem)flatItems.get(i)).isChecked()) {
				number++;
			}
		}
		return number;
	}

	/**
	 * Tells whether the node is a leaf or all of its descendants are checked.
	 * @param item
	 * @return
	 */
	public boolean allChildrenChecked(ChannelItem item) {
		// Recursive: a leaf gives true, and a group gives true only if every child is checked and
		// fully checked itself. A group with a null or empty child list gives false. Example:
		// children [checked, unchecked] stops at the second child and returns false.
		boolean checked = false;
		if (item.isLeaf()) {
			checked = true;
		} else {
			List children = null;
			if ((children = item.getChildren()) != null && children.size() > 0) {
				for (int i = 0; i < children.size(); i++) {
					if (((ChannelItem) children.get(i)).isChecked()
							&& allChildrenChecked((ChannelItem) children.get(i))) {
						checked = true;
						continue;
					} else {
						checked = false;
						break;
					}
				}
			}
		}
		return checked;
	}

	/**
	 * Counts checked leaves under favorites roots whose favorite id equals key, which are the
	 * leaves countCheckedItems skips.
	 */
	public int countCheckedInGroup(int key) {
		int number = 0;
		for (int i = 0; i < flatItems.size(); i++) {
			if (((ChannelItem) flatItems.get(i)).isLeaf() &&
					((ChannelItem) flatItems.get(i)).getParent().getRootType() == RootType.FAVORITES_ROOT &&
					((ChannelItem) flatItems.get(i)).getParent().getFavoriteId() == key &&
					((ChannelItem) flatItems.get(i)).isChecked()) {
				number++;
			}
		}
		return number;

	}

	@Override
	public int getCount() {

		// Counts only the rows now visible, not the whole tree.
		return visibleItems.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever rebuildVisible changes the rows
		// above.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FavorViewHolder mHolder;

		// A recycled row keeps its holder in the view tag, so the findViewById lookups run only
		// once per inflated row.
		if (convertView != null) {
			mHolder = (FavorViewHolder)convertView.getTag();
		}else {
			mHolder = new FavorViewHolder();

			convertView = inflater.inflate(itemLayoutId, null);
			mHolder.iconView = (ImageView) convertView.findViewById(R.id.realplaychannel_deviceimage);
			mHolder.statusIcon = (ImageView) convertView.findViewById(R.id.realplaychannel_expandimage);
			mHolder.nameText = (TextView) convertView.findViewById(R.id.realplaychannel_devicename);
			mHolder.ipText = (TextView) convertView.findViewById(R.id.realplaychannel_deviceip);
			mHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.realplaychannel_indexview);
			mHolder.checkBox = (CheckBox) convertView.findViewById(R.id.realplaychannel_checkbox);

			convertView.setTag(mHolder);
		}

		ChannelItem node = (ChannelItem) visibleItems.get(position);

		// The check box is hidden for non-checkable nodes and shown again for checkable ones,
		// so a recycled row does not keep it hidden.
		if(!node.enabled){
			mHolder.checkBox.setVisibility(View.GONE);
		} else {
			mHolder.checkBox.setVisibility(View.VISIBLE);
		}

		// Each bind starts from the full-check drawable. A root may switch to the half image
		// below, so a recycled row never keeps a stale half image.
		mHolder.checkBox.setChecked(node.isChecked());

		mHolder.checkBox.setButtonDrawable(R.drawable.checkbox_selector);

		DeviceInfo device_info = node.getDeviceInfo();

		//title
		if (node.getRootType() != RootType.NOT_ROOT) {//deal with title

			mHolder.ipText.setVisibility(View.GONE);
			mHolder.nameText.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));

			// Binding also writes state: a root whose channels are all checked, with at least one
			// counted, is marked checked here.
			if (allChildrenChecked(node) && countCheckedOfType(node.getDeviceInfo().getId()) > 0){
				node.setChecked(true);
			}
			// Some but not all channels checked: the unchecked root shows the half-check image.
			if (!node.isChecked() && !allChildrenChecked(node)	&&	countCheckedOfType(node.getDeviceInfo().getId()) > 0)
				mHolder.checkBox.setButtonDrawable(R.drawable.checkbox_half);

			mHolder.arrowIcon.setVisibility(View.INVISIBLE);

			CheckBox check = mHolder.checkBox;
			// Root rows pass their visible position, because toggleRow finds the node by position
			// in visibleItems.
			check.setOnClickListener(new FavorCheckClickListener(this, node, position, check));

			switch (node.getRootType()) {
			case ONVIF_ROOT:
				mHolder.nameText.setText("  "+context.getText(R.string.onvif_type)+"-"+
						node.getChildCount()+" "+context.getText(R.string.device));
				break;
			case RTSP_ROOT: {
				// The root's name is split at '-'. The second part is shown as the name and the
				// first part goes into the ip text.
				String[] parts = node.getDeviceInfo().getName().split("-");
				mHolder.nameText.setText(parts[1]);
				mHolder.ipText.setText(parts[0]);
				break;
			}
			case NVR_ROOT:
				mHolder.nameText.setText("  "+device_info.getName()+"("+
						node.getChildCount()+" - "+context.getText(R.string.device)+")");
				mHolder.nameText.setGravity(Gravity.CENTER);
				break;
			case P2P_ROOT:
				mHolder.nameText.setText("  "+context.getText(R.string.p2p_type)+"-"+
						node.getChildCount()+" "+context.getText(R.string.device));
				break;
			default:
				break;

			}
		} else {//Channel processing

			mHolder.ipText.setVisibility(View.VISIBLE);
			mHolder.arrowIcon.setVisibility(View.VISIBLE);
			mHolder.nameText.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			mHolder.nameText.setText(device_info.getName());

			// The channel's subtitle depends on its parent's root type.
			if (node.getParent().getRootType() == RootType.ONVIF_ROOT) {
				mHolder.ipText.setText("Ip:"+node.getDeviceInfo().getAddress());
			} else if (node.getParent().getRootType() == RootType.RTSP_ROOT) {
				mHolder.ipText.setText(context.getText(R.string.device_rtsp_info) + node.getDeviceInfo().getRtspMainUrl());
			} else if(node.getParent().getRootType() == RootType.P2P_ROOT) {
				mHolder.ipText.setText(context.getText(R.string.device_p2p_info) + node.getDeviceInfo().getSerialNumber());
			} else if (node.getParent().getRootType() == RootType.NVR_ROOT) {
				mHolder.ipText.setText("IP: " + node.getDeviceInfo().getAddress() +" Model: "+node.getDeviceInfo().getModel());
			}

			CheckBox check = mHolder.checkBox;
			// Channel rows toggle just the channel and then update the parent group's state.
			check.setOnClickListener(new FavorRootClickListener(this, node, check));

		}
		// -1 means no status icon; the view is kept INVISIBLE so the row layout stays the same.
		int status = node.getStatusIconResId();
		if ( status != -1){
			mHolder.statusIcon.setImageResource(status);
			mHolder.statusIcon.setVisibility(View.VISIBLE);
		} else {
			mHolder.statusIcon.setVisibility(View.INVISIBLE);
		}

		int resId = node.getIconResId();
		if(resId == -1){
			mHolder.iconView.setVisibility(View.INVISIBLE);
		}else{
			mHolder.iconView.setImageResource(resId);

		}
		// This decides visibility for every row regardless of resId: only group rows show the
		// device icon.
		if(!node.isLeaf()) {
			mHolder.iconView.setVisibility(View.VISIBLE);
		}else{
			mHolder.iconView.setVisibility(View.INVISIBLE);
		}
		convertView.setPadding(5, 5, 5, 5);

		return convertView;
	}
}
