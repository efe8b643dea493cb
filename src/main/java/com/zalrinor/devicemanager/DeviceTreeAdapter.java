/*
 * Flattens the device tree into list rows for a ListView and handles checking, expanding and
 * swipe-to-delete. allNodes holds every node registered by addNode. visibleNodes holds the rows in
 * display order, built from the root list by descending only into expanded non-folder nodes;
 * getCount, getItem and getView read only visibleNodes. Row touches go through ItemTouchListener,
 * which stores the touched position and that row's widgets here and feeds the GestureDetector
 * whose callbacks are below. Changes to expanded state show only after rebuildVisibleNodes, and
 * changes to checks show only after notifyDataSetChanged.
 */
package com.zalrinor.devicemanager;

import android.app.Service;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.melritro.msight.RootType;
import com.zalrinor.component.ScrollingTextView;
import com.zalrinor.userguide.WelcomeActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeviceTreeAdapter extends BaseAdapter implements
		GestureDetector.OnGestureListener {
	String logTag = "DMTreeAdapter";

	private LayoutInflater inflater = null;
	/**
	 * Filled in depth-first order; the children of folder nodes are never added.
	 */
	private List allNodes = new ArrayList();
	/**
	 * The positions passed to getView, toggleCheckAt, toggleExpandedAt and the click listeners
	 * index this list.
	 */
	private List visibleNodes = new ArrayList();
	/**
	 * Top-level roots supplied by the owner; both flat lists are derived from these.
	 */
	private List nodes = null;
	private int layoutResId;
	private DeviceNode currentNode = null;
	private int checkBoxVisibility = View.GONE;
	
	DeviceTreeOwner owner = null;
	boolean debug = WelcomeActivity.debugMode;
	/**
	 * Each field holds the checkbox of the last drawn root row of that type and is replaced
	 * whenever that row is bound again.
	 */
	public CheckBox onvifCheckBox;
	public CheckBox rtspCheckBox;
	public CheckBox nvrCheckBox;
	public CheckBox p2pCheckBox;
	
	/**
	 * The delete button and arrow of the row last touched, set by ItemTouchListener and used by
	 * the gesture callbacks and the delete listener.
	 */
	Button deleteButton;
	ImageView arrowIcon;
	public boolean deleteShown = false;
	/**
	 * Touch points from onDown and onScroll, used to judge the swipe direction.
	 */
	private float downX;
	private float downY;
	private float moveX;
	private float moveY;
	GestureDetector ges_detect;
    /**
     * Visible position of the touched row, or -1 for none; it is set on touch down and reset after
     * a tap, a long press or a check change.
     */
    int selectedPosition = -1;
    public List selectedNodes = new ArrayList();

	/**
	 * Registers every root and its non-folder descendants, then builds the rows.
	 * MainFrameActivity.instance must already be set, because the inflater and the gesture
	 * detector are taken from it.
	 */
	public DeviceTreeAdapter(DeviceTreeOwner devManFrag, List nodes) {
		this.owner = devManFrag;
		this.layoutResId = R.layout.fragment_devicetree;
		this.inflater = (LayoutInflater) MainFrameActivity.instance
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		this.nodes = nodes;
		Iterator iterator = nodes.iterator();
		while (iterator.hasNext()) {
			DeviceNode node = (DeviceNode) iterator.next();
			addNode(node);
		}

		rebuildVisibleNodes();
		ges_detect = new GestureDetector(MainFrameActivity.instance, this);
	}

	/**
	 * Counts checked folder nodes whose direct parent has the given root type. For example, an
	 * ONVIF root with three folder children, two of them checked, gives 2.
	 */
	public int countCheckedByRootType(RootType rootType) {
		int checkedCount = 0;
		for (int i = 0; i < this.allNodes.size(); i++) {
			if (!((DeviceNode) this.allNodes.get(i)).isFolder()) {
				continue;
			} else if (((DeviceNode) this.allNodes.get(i)).getParent()
					.getRootType() != rootType) {
				continue;
			} else if (!((DeviceNode) this.allNodes.get(i)).isChecked()) {
				continue;
			} else {
				checkedCount++;
			}
		}
		return checkedCount;
	}

	/**
	 * getView reads only visibleNodes, so call this after changing expanded state or the tree's
	 * structure.
	 */
	public void rebuildVisibleNodes() {
		this.visibleNodes.clear();
		Iterator iterator = this.nodes.iterator();
		while (iterator.hasNext()) {
			this.currentNode = (DeviceNode) iterator.next();
			addVisibleNode(currentNode);
		}
	}

	// every node sharing the name of the visible node is toggled
	public void toggleExpandedAt(int pos) {
		String name = ((DeviceNode) visibleNodes.get(pos)).getName();
		for (int i = 0; i < this.allNodes.size(); i++) {
			if (((DeviceNode) this.allNodes.get(i)).getName().equals(name)) {
				boolean expanded = ((DeviceNode) this.allNodes.get(i)).isExpanded();
				((DeviceNode) this.allNodes.get(i)).setExpanded(!expanded);
			}
		}
	}

	/**
	 * Unlike the constructor, this clears allNodes first, then re-registers the nodes, rebuilds
	 * the rows and redraws.
	 */
	public void setNodes(List nodes) {
		this.allNodes.clear();
		this.nodes = nodes;
		Iterator iterator = nodes.iterator();
		while (iterator.hasNext()) {
			DeviceNode node = (DeviceNode) iterator.next();
			addNode(node);
		}
		rebuildVisibleNodes();
		notifyDataSetChanged();
	}

	/**
	 * Folders are added without their children. A non-folder with no children is forced collapsed,
	 * so getIconId gives it the collapsed arrow.
	 */
	public void addNode(DeviceNode node) {
		allNodes.add(node);
		if (!node.isFolder()) {
			List children = node.getChildren();
			if (children != null && children.size() > 0) {
				for (int i = 0; i < children.size(); i++) {
					DeviceNode subNode = (DeviceNode) children.get(i);
					addNode(subNode);
				}
			} else {
				node.setExpanded(false);
			}
		}
	}

	/**
	 * Searches depth-first below parent for a child whose name equals delNode's name, checking
	 * deeper levels before comparing each child itself. On a match it removes delNode from that
	 * child list, marks the parent checked if all remaining children are checked, and clears it if
	 * the list is now empty. It returns true so callers stop searching.
	 */
	public boolean removeChildFrom(DeviceNode parent, DeviceNode delNode) {
		List children = parent.getChildren();
		if (children != null && children.size() > 0) {
			DeviceNode child;
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				child = (DeviceNode) iterator.next();
				if (removeChildFrom(child, delNode)) {
					return true;
				} else if (child.getName().equals(delNode.getName())) {
					// Returning right after the remove means the iterator is never advanced over
					// the changed list.
					children.remove(delNode);
					if(allChildrenChecked(parent))
						parent.setChecked(true);
					// When the last child is removed, allChildrenChecked returns true for the
					// empty list and checks the parent; this test then clears it again.
					if(children.size() <= 0)
						parent.setChecked(false);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Counts checked folder nodes among the registered nodes; only folders whose parent is a
	 * non-folder are registered.
	 */
	public int countCheckedFolders() {
		int count = 0;
		for (int i = 0; i < allNodes.size(); i++) {
			if (((DeviceNode) allNodes.get(i)).isFolder()
					&& ((DeviceNode) allNodes.get(i)).isChecked())
				count++;
		}
		return count;
	}

	/**
	 * Tries each root in turn and stops at the first removal, so later roots are not searched.
	 */
	public void removeNode(DeviceNode node) {
		Iterator iterator = this.nodes.iterator();
		while (iterator.hasNext()) {
			DeviceNode entry = (DeviceNode) iterator.next();
			if (removeChildFrom(entry, node)) {
				return;
			}
		}
	}
	
	/**
	 * Flips only the first registered node whose name equals the row's name, then pushes the new
	 * state down to its descendants.
	 */
	public void toggleCheckAt(int pos) {
		String name = ((DeviceNode) visibleNodes.get(pos)).getName();
		for(int i=0; i<allNodes.size(); i++){
			if(((DeviceNode)allNodes.get(i)).getName().equals(name)){
		        boolean checked = ((DeviceNode)allNodes.get(i)).isChecked();
		        ((DeviceNode)allNodes.get(i)).setChecked(!checked);
		        propagateCheck(((DeviceNode)allNodes.get(i)));
		        break;
			}
		}
	}
	
    /**
     * Only registered nodes are cleared; children of folders are not in allNodes.
     */
    public void clearChecks() {
        for (int i = 0; i < allNodes.size(); i++) {
	        ((DeviceNode) allNodes.get(i)).setChecked(false);
		}
    }

	/**
	 * Adds the node as a row, then recurses into its children only when the node is expanded, not
	 * a folder and has a child list. A collapsed root therefore shows alone, and folders always
	 * show without children.
	 */
	public void addVisibleNode(DeviceNode node) {
		this.visibleNodes.add(node);
		if (!node.isExpanded())
			return;
		if (node.isFolder())
			return;
		if (node.getChildren() == null) {
			return;
		}

		List children = node.getChildren();

		for (int i = 0; i < children.size(); i++) {
			DeviceNode subNode = (DeviceNode) children.get(i);
			addVisibleNode(subNode);
		}
	}

	public void setCheckBoxVisibility(int visibility) {
		this.checkBoxVisibility = visibility;
	}

	public List getNodes() {
		return this.allNodes;
	}

	/**
	 * Copies the node's checked state to every descendant reachable through non-folder nodes; the
	 * children of a folder are left alone.
	 */
	public void propagateCheck(DeviceNode entry) {
		boolean checked = entry.isChecked();
		if (!entry.isFolder()) {
			List children = entry.getChildren();
			if (children != null && children.size() > 0)
				for (int i = 0; i < children.size(); i++) {
					((DeviceNode) children.get(i))
							.setChecked(checked);

					propagateCheck(((DeviceNode) children
							.get(i)));
				}
		}
	}

	/**
	 * Passing -1 also hides the delete button, restores the arrow and forgets both row widgets;
	 * any other value only records the position.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		if (selectedPosition == -1) {
			if (this.deleteButton != null) {
				this.deleteButton.setVisibility(View.GONE);
				if (this.arrowIcon != null) {
					this.arrowIcon.setVisibility(View.VISIBLE);
					arrowIcon = null;
				}
				deleteButton = null;
				deleteShown = false;
			}
		}
	}
	
	/**
	 * Unlike setSelectedPosition(-1), this keeps the references to the row's widgets.
	 */
	public void hideDeleteButton() {
		if (this.deleteButton != null) {
			this.deleteButton.setVisibility(View.GONE);
			if (this.arrowIcon != null)
				this.arrowIcon.setVisibility(View.VISIBLE);
			deleteShown = false;
		}
	}

	/**
	 * Returns true when every descendant reachable through non-folder nodes is checked; a folder,
	 * or a node without children, gives true. Example: a root whose children are checked, checked
	 * and unchecked returns false at the third child.
	 */
	public boolean allChildrenChecked(DeviceNode parent){
		if (!parent.isFolder()) {
			List children = parent.getChildren();
			if (children != null && children.size() > 0)
				for (int i = 0; i < children.size(); i++) {
					if(!((DeviceNode)children.get(i)).isChecked()){
						return false;
					}
					
					if(!allChildrenChecked((DeviceNode)children.get(i))){
						return false;
					}
				}
		}
		return true;
	}
	
	@Override
	public int getCount() {
		return visibleNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows carry their ViewHolder in the tag. New rows inflate the layout and cache
		// every child view, so later binds skip findViewById.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder(this);
			convertView = inflater.inflate(layoutResId, null);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.title);
			holder.subtitleView = (ScrollingTextView) convertView
					.findViewById(R.id.subtitle);
			holder.typeIcon = (ImageView) convertView
					.findViewById(R.id.type_img);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.status_img);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.delete_btn);
			holder.arrowIcon = (ImageView) convertView
					.findViewById(R.id.rotate_arrow);

			convertView.setTag(holder);
		}

		DeviceNode node = (DeviceNode) visibleNodes.get(position);

        // The delete button shows only on the touched NVR row or camera row (not an NVR's channel),
        // and never in edit mode.
        if (position == this.selectedPosition && (node.getRootType() == RootType.NVR_ROOT
                || node.getRootType() == RootType.NOT_ROOT && node.getParent().getRootType() != RootType.NVR_ROOT)) {
            if (!owner.isEditMode()) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
        } else {
        	holder.deleteButton.setVisibility(View.GONE);
        }
        
        holder.checkBox.setVisibility(this.checkBoxVisibility);
        holder.checkBox.setChecked(node.isChecked());
        // The drawable is reset to the full checkbox on every bind, because a recycled view may
        // still carry the partial drawable.
        holder.checkBox.setButtonDrawable(R.drawable.checkbox5);
		
		DeviceInfo devInfo = node.getDeviceInfo();

		int resId = node.getIconResId();
		if (resId != -1) {
			holder.typeIcon.setImageResource(resId);
			holder.typeIcon.setVisibility(View.VISIBLE);
		} else {
			holder.typeIcon.setVisibility(View.INVISIBLE);
		}
		// Extra ID 0 dims the type icon to half alpha and -1 restores full alpha; any other value
		// leaves the alpha the recycled view already had.
		if (devInfo.getExtraId() == 0) {
			holder.typeIcon.setAlpha(128);
		} else if (devInfo.getExtraId() == -1) {
			holder.typeIcon.setAlpha(255);
		}
        // A new listener is attached on each bind, so the arrow opens this row's device and not
        // the device of the row the view was recycled from.
        holder.arrowIcon.setOnClickListener(new DeviceWatchClickListener(this, devInfo));
        
		// Root rows get the partial drawable when the root is unchecked, not all its descendants
		// are checked, and at least one folder directly under a root of this type is checked.
		if (node.getRootType() != RootType.NOT_ROOT) {
			if (!node.isChecked() && !allChildrenChecked(node) && 
				countCheckedByRootType(node.getRootType()) > 0) {
				holder.checkBox.setButtonDrawable(R.drawable.partial_checkbox);
			}
			holder.titleView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// The root checkbox toggles by position, so toggleCheckAt can pass the change down to
			// the children.
			holder.checkBox
					.setOnClickListener(new PositionClickListener(
							this, position));
			holder.subtitleView.setText("");

			// Type roots show their child count in the title. For example, an ONVIF root with 3
			// children shows two spaces, the ONVIF label, "-3", a space and the device word.
			switch (node.getRootType()) {
			case ONVIF_ROOT:
				holder.titleView.setText("  "
						+ owner.getText(R.string.light_StrOnvifDevices) + "-"
						+ node.getChildCount() + " "
						+ owner.getText(R.string.light_stringDevice));
				this.onvifCheckBox = holder.checkBox;
				break;
			case RTSP_ROOT:
				holder.titleView.setText("  "
						+ owner.getText(R.string.light_StrRtspCameraDevices)
						+ "-" + node.getChildCount() + " "
						+ owner.getText(R.string.light_stringDevice));
				this.rtspCheckBox = holder.checkBox;
				break;
			case NVR_ROOT:
				holder.titleView.setText("  " + devInfo.getName());
				
				String nodeTag = devInfo.getRegistrationType();
				
				// Local NVRs show their address. Cloud NVRs show the MAC when the P2P type is 2
				// and the serial number otherwise. Any other registration type leaves the subtitle
				// empty.
				if (nodeTag != null) {
					if (nodeTag.equals(owner.getString(R.string.light_stringLocal))) {
						holder.subtitleView.setText(owner.getString(R.string.light_stringLocal) + " : " + devInfo.getAddress());	
					} else if (nodeTag.equals(owner.getString(R.string.light_stringCloud))) {
						if (devInfo.getP2PType() == 2) {
	                        holder.subtitleView.setText("MAC : " + devInfo.getMacAddress());
	                    } else {
	                        holder.subtitleView.setText("S/N : " + devInfo.getSerialNumber());
	                    }
					}
				}
				this.nvrCheckBox = holder.checkBox;
				break;
			case P2P_ROOT:
				holder.titleView.setText("  "
						+ owner.getText(R.string.light_StrP2PCameraDevices)
						+ "-" + node.getChildCount() + " "
						+ owner.getText(R.string.light_stringDevice));
				this.p2pCheckBox = holder.checkBox;
				break;
			default:
				break;
			}
			holder.titleView.getPaint().setFakeBoldText(false);
		} else {
			holder.titleView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			holder.subtitleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(devInfo.getName());
			holder.titleView.getPaint().setFakeBoldText(false);

			StringBuilder subTitle = new StringBuilder();

			final CheckBox checkbox = holder.checkBox;
			// Device checkboxes use CheckBoxClickListener, which also updates the parent's checked
			// flag.
			holder.checkBox.setOnClickListener(new CheckBoxClickListener(this, node, checkbox));

			// P2P type 0 shows the RTSP icon with a subtitle chosen by device type. Type 1 shows
			// the ONVIF icon with a subtitle chosen by registration type. Other types keep the
			// icon set above.
			switch (devInfo.getP2PType()) {
			case 0:
				holder.typeIcon.setImageResource(R.drawable.img_rtsp_cam);
				switch (devInfo.getDeviceType()) {
				case 0:
					subTitle.append(owner.getText(R.string.light_stringIP))
							.append(
									devInfo.getAddress())
							.append(":")
							.append(devInfo.getOnvifPort());
					break;
				case 1:
					subTitle.append(owner.getText(R.string.light_stringHost))
							.append(devInfo.getAddress());
					break;
				case 3:
					subTitle.append(owner.getText(R.string.light_stringMire))
							.append(devInfo.getAddress());
					break;
				default:
					break;
				}
				break;
			case 1: {
				holder.typeIcon.setImageResource(R.drawable.img_onvif_cam);
				String nodeTag = devInfo.getRegistrationType();
				if (nodeTag != null) {
					if (nodeTag.
							equals(owner.getString(R.string.light_stringLocal))) {
						// Local devices show the serial number when the extra ID is -1 and a
						// non-empty serial exists; otherwise they show the address and the ONVIF
						// port.
						if (devInfo.getExtraId() == -1
								&& devInfo.getSerialNumber() != null
								&& !devInfo.getSerialNumber().isEmpty()) {
							subTitle.append(
									nodeTag + " : "
											+ devInfo.getSerialNumber());
						} else {
							subTitle.append(
									nodeTag + " : "
											+ devInfo.getAddress() + ":"
											+ devInfo.getOnvifPort());
						}
						
					} 
					else if (nodeTag
							.equals(owner.getString(R.string.light_stringCloud))) {
						
						if (devInfo.getDeviceType() == 2) {
                            holder.subtitleView.setText("MAC : " + devInfo.getMacAddress());
                        } else {
                            holder.subtitleView.setText("S/N : " + devInfo.getSerialNumber());
                        }					
					}

				}
				break;
			}
			default:
				break;
			}
			holder.subtitleView.setText(subTitle.toString());
		}

		// getIconId returns the expanded or collapsed arrow, or -1 when no arrow was set.
		int streamIcon = node.getIconId();

		if (streamIcon == -1) {
			holder.statusIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.statusIcon.setImageResource(streamIcon);

		}

		// Non-folder rows show the expand arrow and folder rows hide it.
		if (!node.isFolder()) {
			holder.statusIcon.setVisibility(View.VISIBLE);
		} else {
			holder.statusIcon.setVisibility(View.INVISIBLE);

		}

		convertView.setPadding(5, 5, 5, 5);
		
		// A new touch listener on each bind keeps the position current when the view is recycled
		// for another row.
		convertView.setOnTouchListener(new ItemTouchListener(this, position));
		return convertView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Records the start point for onScroll. Returning true claims the touch, so the row keeps
		// receiving the rest of the gesture.
		this.downX = e.getX();
		this.downY = e.getY();
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}

	// long press enters edit mode
	@Override
	public void onLongPress(MotionEvent e) {
	    if (!owner.isEditMode()) {
	        owner.onEditClick();
	    }
        // The row recorded on touch down is then passed to the owner and the selection is cleared.
        owner.onItemClick(selectedPosition);
        this.selectedPosition = -1;
	}

	// a mostly horizontal swipe reveals the delete button
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		// The 60 px test runs first in the condition below, so the slope divisions never see a
		// horizontal distance under 60.
		this.moveX = e2.getX();
		this.moveY = e2.getY();
        if (!owner.isEditMode()) {
            // A swipe reveals delete only if it runs at least 60 px sideways and its slope is
            // under 0.42 either way. For example, 100 px across and 30 px down gives 0.3, which
            // shows the button.
            if ((Math.abs(moveX - downX) < 60)
                    || ((moveY - downY) / (moveX - downX) >= 0.42)
                    || ((moveY - downY) / (moveX - downX) <= -0.42)) {
                return true;
            } else {
                // The button is revealed once per swipe; deleteShown stays true until a touch down
                // on a row or hideDeleteButton clears it.
                if (!deleteShown) {
                    // arrowIcon and deleteButton are the touched row's widgets, stored by
                    // ItemTouchListener before the detector runs.
                    arrowIcon.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(
                            MainFrameActivity.instance, R.anim.move_left);
                    deleteButton.startAnimation(anim);
                    deleteShown = true;

                    deleteButton
                            .setOnClickListener(new DeleteClickListener2(this));
                }
                return false;
            }
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
        // The row recorded on touch down is passed to the owner and the selection is cleared.
        owner.onItemClick(selectedPosition);
        this.selectedPosition = -1;
		return true;
	}
}
