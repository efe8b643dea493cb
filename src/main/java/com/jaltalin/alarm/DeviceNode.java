package com.jaltalin.alarm;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.R;
import com.melritro.msight.RootType;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the device tree: a group row or a device row, with checked and expanded state.
 */
public class DeviceNode {

	private DeviceInfo deviceInfo ;
	private DeviceNode parent = null;
	private List children = null;
	private String key = null;
	private String label = null;
	private boolean device = false ;
	private boolean expanded = false;
	private boolean checked=false;
	private int statusIcon = -1;      // Resource id of the status icon, or -1 if none
	private int expandedIcon = -1, collapsedIcon = -1;
	private boolean selected = false;
	private RootType type = RootType.NOT_ROOT;
	
	
	public void setStatusIcon(int statusIcon) {
		this.statusIcon = statusIcon;
	}

	public void setDeviceInfo(DeviceInfo di)
	{
		deviceInfo =di;
	}
	public void setType(RootType t)
	{
		type =t;
	}
	public void addChild( DeviceNode child ) {
		if( children == null ) {
			children = new ArrayList();
		}
		children.add( child );
	}

	public void setLabel( String label ) { this.label = label; }
	public void setSelected( boolean b ) { this.selected = b; }
	public boolean isSelected() { return selected; }
	public DeviceNode getParent() { return parent; }
	public void setExpandedIcon( int icon ) { this.expandedIcon = icon; }
	public void setExpanded( boolean b ) { expanded = b; }
	public String getLabel() { return label; }
	public void setCollapsedIcon(int icon) { this.collapsedIcon = icon; }
	public void setChecked(boolean c){this.checked = c;}
	public int getStatusIcon() { return statusIcon; }
	public RootType getType(){return type;}
	public DeviceInfo getDeviceInfo(){return deviceInfo;}
	public String getKey() { return key; }

	/**
	 * Nodes without a parent start expanded, so root children are visible at first.
	 */
	public DeviceNode( DeviceNode p, String k, RootType t, boolean isDevice, int iconId ) {
		parent = p;
		if( parent == null )
			expanded = true ;
		key = k ;
		type = t ;
		device = isDevice ;

		statusIcon = iconId ;
		expandedIcon = R.drawable.expander1 ;
		collapsedIcon = R.drawable.expander3 ;
			}

	public boolean isDevice() { return device; }
	public int getDepth() {
		if( parent == null )
			return 0;
		// A root has depth 0, its children 1.
		return parent.getDepth() + 1;       // Recursively counting up through the tree until the level has no parent is how this is done
	}
	public boolean isExpanded() { return expanded; }
	public boolean isChecked(){return checked;}

	public void clearChildren() { if( children != null ) children.clear(); }
	public boolean hasNoParent() { return parent == null; }       // Root nodes have no parents
	public int getIndicatorIcon() { return expanded ? expandedIcon : collapsedIcon; }            // If this node is expanded, return the expanded icon, else the collapsed icon
	public List getChildren() { return children; }               // Can be null if no children exist
	public int getChildCount() { return (children == null) ? 0 : children.size(); }        // Convenience method to quickly find how many child nodes this node has
	
	/**
	 * Counts direct children that are checked devices or that have any checked leaf below them;
	 * e.g. a group with 3 devices, 2 checked, gives 2.
	 */
	public int countCheckedLeaves()
	{
		int count = 0 ;;
		   if(children!=null){
		   for(DeviceNode node : (List<DeviceNode>) getChildren()){
			   if(node.countCheckedLeaves()>0) count++ ;
			   else{
				   if(node.isDevice()){
					   if(node.isChecked()){
						   count++;
					   }
					   else continue;
				   }
			   }
		   }}
		   return count;
		}
	
}
