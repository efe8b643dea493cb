/*
 * A node in the device tree. It holds a parent link, a child list created on first use, display
 * text, the folder, expanded, checked and flagged flags, a root type, the linked DeviceInfo and
 * icon resource IDs. Depth and the count of checked children are computed recursively through the
 * parent and child links.
 */
package com.zalrinor.devicemanager;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.R;
import com.melritro.msight.RootType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceNode {
	private DeviceNode parent = null;
	private List children = null;
	private String name = null;
	private String summary = null;
	private boolean folder = false;
	private boolean expanded = false;
	private boolean checked = false;
	private DeviceInfo deviceInfo;
	/**
	 * -1 means no type icon; the adapter hides the icon for that value.
	 */
	private int iconId = -1;
	private int expandedIconId = -1;
	private int collapsedIconId = -1;
	private boolean flagged = false;
	private RootType rootType = RootType.NOT_ROOT;

	public DeviceNode(DeviceNode parent, String name, RootType rootType,
			boolean folder, int iconResId) {
		this.parent = parent;

		// A node without a parent is a top-level root and starts expanded, so its children show at
		// once.
		if (this.parent == null) {
			setExpanded(true);
		}

		this.name = name;
		this.rootType = rootType;
		this.folder = folder;
		this.iconId = iconResId;

		// getIconId picks between these two arrows by the expanded flag.
		setExpandedIconResId(R.drawable.arrow_down);
		setCollapsedIconResId(R.drawable.arrow_right);

	}

	public void setIconResId(int iconId) {
		this.iconId = iconId;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setRootType(RootType type) {
		this.rootType = type;
	}

	/**
	 * The list is created on the first add, so getChildren returns null for a node that never had
	 * a child.
	 */
	public void addChild(DeviceNode node) {
		if (this.children == null) {
			this.children = new ArrayList();
		}
		this.children.add(node);
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setFlagged(boolean flag) {
		this.flagged = flag;
	}

	public boolean isFlagged() {
		return this.flagged;
	}

	public DeviceNode getParent() {
		return parent;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public void setExpandedIconResId(int expandedIconId) {
		this.expandedIconId = expandedIconId;
	}

	public String getSummary() {
		return this.summary;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setCollapsedIconResId(int collapsedIconId) {
		this.collapsedIconId = collapsedIconId;
	}

	public int getIconResId() {
		return iconId;
	}

	public RootType getRootType() {
		return rootType;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public String getName() {
		return this.name;
	}

	public boolean isFolder() {
		return this.folder;
	}

	/**
	 * Counts parent hops: a root gives 0, its child 1, a grandchild 2.
	 */
	public int getDepth() {
		return parent == null ? 0 : parent.getDepth() + 1;
	}

	public boolean isExpanded() {
		return this.expanded;
	}

	public boolean isChecked() {
		return this.checked;
	}

	public void clearChildren() {
		if (this.children != null) {
			this.children.clear();
		}
	}

	public boolean isParentNull() {
		return this.parent == null;
	}

	// arrow icon matching the expanded state
	public int getIconId() {
		return expanded ? expandedIconId : collapsedIconId;
	}

	public List getChildren() {
		return this.children;
	}

	public int getChildCount() {
		return children == null ? 0 : children.size();
	}
	
	/**
	 * Counts direct children that either have a counted child of their own or are checked folders;
	 * a checked non-folder child with nothing counted below it adds 0. Example: child A is a
	 * checked folder with no children and child B is a non-folder with one checked folder child;
	 * the result is 2.
	 */
	public int countCheckedChildren(){
		int checkedCount = 0;
		if (this.children != null) {
			Iterator iterator = getChildren().iterator();
			while (iterator.hasNext()) {
				DeviceNode node = (DeviceNode) iterator.next();
				if(node.countCheckedChildren() > 0){
					checkedCount++;
				} else if(node.isFolder() && node.isChecked()){
					checkedCount++;
				}
			}
		}
		return checkedCount;
	}
}
