/*
 * Models a node in the channel tree: an optional parent, a child list created on first use, a
 * DeviceInfo and display flags. Several accessors map to fields with other names. getId returns
 * name, isLeaf returns defaultOpen, isChecked and setChecked use visible, getIconResId returns
 * itemType, and setViewIndex and getChannelIndex share channelIndex. Tree queries such as getDepth
 * and getCheckedChildCount walk the parents or the children recursively.
 */
package com.zalrinor.channelmanager;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.RootType;
import com.melritro.msight.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelItem implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null marks a root; isRoot and getDepth rely on it.
     */
    private ChannelItem parent = null;
    /**
     * Null until the first addChild, so getChildren can return null; getChildCount and
     * getCheckedChildCount treat null as empty.
     */
    private List children = null;
    private int channelIndex;
    private String name = null;
    private String path = null;
    private boolean defaultOpen = false;
    private boolean expanded = false;
    private boolean visible = false;
    private int itemType = -1;
    private int expandedIcon = -1;
    private int collapsedIcon = -1;
    private DeviceInfo deviceInfo;
    private boolean selected = false;
    private RootType nodeType = RootType.NOT_ROOT;
    private boolean loaded = false;
    public boolean enabled = true;
    private int favoriteId;

    /**
     * The icons always start as tree_expand and tree_normal. The setExpanded(false) calls leave
     * expanded at its default of false.
     */
    public ChannelItem(ChannelItem parent, String name, RootType nodeType,
                       boolean defaultOpen, boolean visible, int itemType) {
        this.parent = parent;
        if (this.parent == null)
            setExpanded(false);
        if (nodeType == RootType.FAVORITES_ROOT) {
            setExpanded(false);
        }
        this.name = name;
        this.nodeType = nodeType;
        this.defaultOpen = defaultOpen;
        this.visible = visible;
        this.itemType = itemType;
        this.expandedIcon = R.drawable.tree_expand;
        this.collapsedIcon = R.drawable.tree_normal;
    }

    public void setItemType(int itemtype) {
        this.itemType = itemtype;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setNodeType(RootType nodeType) {
        this.nodeType = nodeType;

    }

    public void addChild(ChannelItem child) {
        if (children == null)
            children = new ArrayList();
        children.add(child);
    }

    public void setId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }



    public ChannelItem getParent() {
        return parent;
    }

    public void setViewIndex(int index){
        this.channelIndex = index;
    }

    public void setLoaded(boolean loaded){
        this.loaded = loaded;
    }

    public String getPath() {
        return path;
    }

    public void setExpandedIcon(int icon) {
        this.expandedIcon = icon;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getIconResId() {
        return itemType;
    }

    public void setCollapsedIcon(int icon) {
        this.collapsedIcon = icon;
    }

    public void setChecked(boolean visible) {
        this.visible = visible;
    }


    public RootType getRootType() {
        return nodeType;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public int getChannelIndex(){
        return channelIndex;
    }

    public boolean isLoaded(){
        return loaded;
    }
    public String getId() {
        return name;
    }

    public boolean isLeaf() {
        return defaultOpen;
    }

    /**
     * Counts parent links: a root gives 0 and an NVR's child gives 1.
     */
    public int getDepth() {
        return parent == null ? 0 : parent.getDepth() + 1;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isChecked() {
        return visible;
    }

    /**
     * Empties the list but keeps it, so getChildren returns the same, now empty, list afterwards.
     */
    public void clearChildren() {
        if (children != null)
            children.clear();
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * Chooses between the two icon ids by the expanded flag.
     */
    public int getStatusIconResId() {
        return expanded ? expandedIcon : collapsedIcon;
    }

    public List getChildren() {
        return children;
    }

    public int getChildCount() {
        return children == null ? 0 : children.size();
    }

    /**
     * A child counts once if it has any counted descendants of its own, or if it is a checked
     * leaf. Example: an NVR with three leaf children, two of them checked, returns 2. A childless
     * non-leaf counts 0.
     */
    public int getCheckedChildCount() {
        int visible = 0;
        if (children != null) {
            Iterator i = getChildren().iterator();
            while (i.hasNext()) {
                ChannelItem current = (ChannelItem) i.next();
                if (current.getCheckedChildCount() > 0) {
                    visible++;
                } else if (current.isLeaf() && current.isChecked()) {
                    visible++;
                }
            }
        }
        return visible;
    }

}
