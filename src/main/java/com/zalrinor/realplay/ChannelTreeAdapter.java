/*
 * Feeds a ListView with a channel tree flattened into rows, and keeps a checked selection over it
 * capped at 64 channels. setRootItems or updateItems walk the roots depth-first into allItems,
 * then refreshVisibleItems rebuilds visibleItems from the roots, descending only into expanded
 * nodes; getCount, getItem and getView read visibleItems by position. Check changes search
 * allItems by id or by device id, so a device that appears under several roots is checked or
 * unchecked in every copy. Root rows get ChannelCheckListener and other rows get
 * GroupCheckListener; both change the model and call notifyDataSetChanged so getView recomputes
 * each root's full, half or empty box.
 */
package com.zalrinor.realplay;

import com.melritro.msight.R;
import android.content.Context;
import android.util.Log;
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
import com.zalrinor.widget.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelTreeAdapter extends BaseAdapter {
	boolean debug = WelcomeActivity.debugMode;
	String logTag = "RPCTreeAdapter";
	
	Context context = null;	//上下文对象引用

	/**
	 * Every node of the tree in depth-first pre-order, collapsed or not; check searches and counts
	 * run over this list.
	 */
	private List allItems = new ArrayList();	//全部Item集合
	/**
	 * Only the rows currently shown, meaning roots plus the children of expanded nodes, in display
	 * order; adapter positions index into this list.
	 */
	private List visibleItems = new ArrayList();	//显示Item集合
	
	private LayoutInflater inflater = null;	
	private int layoutId;		//节点视图 Layout ID
	private List rootItems = null;
	
	/**
	 * Written only by refreshVisibleItems as it walks the roots; nothing else in this class reads
	 * it.
	 */
	private ChannelItem currentItem = null;	//刷新时遍历到的Item
	
	public List getAllItems() {
		return allItems;
	}

	/**
	 * Builds both lists at once through setRootItems, so rootItems must not be null; no
	 * notifyDataSetChanged is sent here.
	 */
	public ChannelTreeAdapter(Context context, List rootItems) {
		this.context = context;
		this.layoutId = R.layout.realplay_channel_item; 
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.setRootItems(rootItems);
	}

	//刷新显示节点
	public void refreshVisibleItems() {
		// visibleItems is a snapshot, so this must run after any expand or collapse; the caller
		// still has to call notifyDataSetChanged.
		visibleItems.clear();
		for (Iterator it = rootItems.iterator(); it.hasNext();) {
			currentItem = (ChannelItem) it.next();
			addVisibleItem(currentItem);
		}
	}
	
	public List getRootItems() {
		return rootItems;
	}
	
	//展开或收起节点
	public void toggleCheckedAt(int position) {
		// Flips the expanded flag, not the checked flag, of every node in allItems whose id equals
		// the tapped row's id; visibleItems is not rebuilt, so refreshVisibleItems has to follow.
		ChannelItem item = (ChannelItem) visibleItems.get(position);
		String id = item.getId();
		for (int i = 0; i < allItems.size(); i++) {
			String xid = ((ChannelItem) allItems.get(i)).getId();
			if (xid.equals(id)) {
				boolean isChecked = ((ChannelItem) allItems.get(i)).isExpanded();
				((ChannelItem) allItems.get(i)).setExpanded(isChecked ? false : true);
			}
		}
	}

	//从根节点开始递归节点，allItems中存放所有节点
	public void addItem(ChannelItem item) {
		// Pre-order: a parent is added before its children, so allItems follows tree order. A
		// non-leaf with a null or empty child list is forced collapsed.
		allItems.add(item);

		if (item.isLeaf() == false) {
			List children = item.getChildren();
			if (children != null && children.size() > 0) {
				for (int i=0; i<children.size(); i++) {
					addItem((ChannelItem)children.get(i));
				}
			} else {
				item.setExpanded(false);
			}
		}
	}
	
	public void setRootItems(List rootItems) {
		// Replaces the whole model; unlike updateItems it does not call notifyDataSetChanged.
		allItems.clear();
		visibleItems.clear();
		this.rootItems = rootItems;
		for (Iterator it = rootItems.iterator(); it.hasNext();) {
			ChannelItem item = (ChannelItem) it.next();
			addItem(item);
		}
		refreshVisibleItems();
	}

	public int countCheckedChannels() {
		// Counts checked leaves whose parent is not the favorites root, so checked copies under
		// favorites are left out. This count is what the 64-channel limit compares against, and it
		// assumes every leaf has a parent.
		int total = 0;
		int count = 0;
		
		final int nodesTotal = allItems.size();
		while (total < nodesTotal) {
			if(((ChannelItem)allItems.get(total)).isLeaf() && ((ChannelItem)allItems.get(total)).getParent().getRootType() != RootType.FAVORITES_ROOT && ((ChannelItem)allItems.get(total)).isChecked()) {
				count++;
			}

			total++;
		}
		
		return count;
	}

	public void toggleItemAt(int position) {
		// Flips the checked flag of only the first node in allItems whose id matches the row at
		// position, then pushes that state to its children through propagateCheck.
		ChannelItem item=(ChannelItem)visibleItems.get(position);
		String xid = item.getId();
		for (int i=0; i<allItems.size(); i++) {
			String id = ((ChannelItem)allItems.get(i)).getId();
			if (id.equals(xid)) {
				boolean isChecked = ((ChannelItem)allItems.get(i)).isChecked();
				((ChannelItem)allItems.get(i)).setChecked((isChecked == true) ? false : true);	//选中标志反转
				propagateCheck((ChannelItem)allItems.get(i));
				break;
			}
		}
	}

	/**
	 * Adds the node, then recurses only when it is expanded, a non-leaf and has a child list, so a
	 * collapsed subtree contributes just its top row.
	 */
	public void addVisibleItem(ChannelItem item) {	
			visibleItems.add(item);
			
			if (item.isExpanded() == true && item.isLeaf() == false && item.getChildren() != null) {
				List children = item.getChildren();
				for (int i=0; i<children.size(); i++) {
					addVisibleItem((ChannelItem) children.get(i));
				}
			}
	}
	
	/**
	 * Same rebuild as setRootItems followed by notifyDataSetChanged so the list redraws;
	 * visibleItems is cleared inside refreshVisibleItems.
	 */
	public void updateItems(List rootItems) {
		allItems.clear();
		this.rootItems = rootItems;
		for (Iterator it = rootItems.iterator(); it.hasNext();) {
			ChannelItem item = (ChannelItem) it.next();
			addItem(item);
		}
		refreshVisibleItems();

		notifyDataSetChanged();
	}
	
	public int countCheckedOfType(int type) {
		// Counts checked leaves whose parent's device info id equals type, that is the checked
		// channels under one parent device, whatever root it sits in.
		int xpos = 0;
		int count = 0;
		
		final int nodesTotal = allItems.size();
		while (xpos < nodesTotal) {
			if(((ChannelItem)allItems.get(xpos)).isLeaf() && ((ChannelItem)allItems.get(xpos)).getParent().getDeviceInfo().getId() == type && ((ChannelItem)allItems.get(xpos)).isChecked()) {
				count++;
			}
			
			xpos++;
		}
		
		return count;
	}

	public void propagateCheck(ChannelItem item) {
		// Copies the node's checked state onto each child and onto every node sharing that child's
		// device id. When checking with the count already at 64, it returns at the first child
		// that is still unchecked, so children handled before it keep their new state and the
		// group ends up partly checked.
		boolean checked = item.isChecked();
		
		if (item.isLeaf() == false) {
			List children = item.getChildren();
			if (children != null && children.size() > 0) {
				for (int i=0; i<children.size(); i++) {					
					// countCheckedChannels rescans allItems for every child, so the limit already
					// includes children checked in earlier iterations.
					if (countCheckedChannels() >= 64 && ((ChannelItem)children.get(i)).isChecked() == false && checked == true) {
						if (debug) {
							Log.e(logTag, ">>TotalCheckedItem==" + countCheckedChannels());
						}
						
						return;
					}
					
					List realTreeNodeItems = getAllItems();
					for (int y=0; y<realTreeNodeItems.size(); y++) {
						// Matching on device id reaches the child itself and any other node for
						// the same device under another root.
						if (((ChannelItem)realTreeNodeItems.get(y)).getDeviceInfo().getId() == ((ChannelItem)children.get(i)).getDeviceInfo().getId()) {
							((ChannelItem) realTreeNodeItems.get(y)).setChecked(checked);
							//Clear parent check mark when no child remains checked.
							if(checked == false && ((ChannelItem) realTreeNodeItems.get(y)).getParent().getCheckedChildCount() <= 0){
								((ChannelItem) realTreeNodeItems.get(y)).getParent().setChecked(checked);
							}
						}
					}
				}
			}
		}
	}
	
	public int countCheckedFavoritesInGroup(int favgroup) {
		// Counts checked leaves directly under a favorites root whose favorite id equals favgroup.
		int total = 0;
		int count = 0;
		
		final int nodesTotal = allItems.size();
		while (total < nodesTotal) {
			if(((ChannelItem)allItems.get(total)).isLeaf() && ((ChannelItem)allItems.get(total)).getParent().getRootType() == RootType.FAVORITES_ROOT && ((ChannelItem)allItems.get(total)).getParent().getFavoriteId() == favgroup && ((ChannelItem)allItems.get(total)).isChecked()) {
				count++;
			}
			
			total++;
		}
		
		return count;
	}
	
	public boolean allChildrenChecked(ChannelItem item) {
		// A leaf returns its own checked flag. A parent returns true only if it has at least one
		// child and every child is checked; the loop stops at the first unchecked one, and a null
		// or empty child list gives false.
		boolean allChecked = false;
		
		if (item.isLeaf()) {
			if (item.isChecked()) {
				allChecked = true;
			} else {
				allChecked = false;
			}
		} else {
			List children = item.getChildren();
			if (children != null && children.size() > 0) {
				for (int i=0; i<children.size(); i++) {
					if (((ChannelItem)children.get(i)).isChecked()) {
						allChecked = true;
					} else {
						allChecked = false;
						break;
					}
				}
			}
		}
		
		return allChecked;
	}

	@Override
	public int getCount() {
		return visibleItems.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so a row's id changes whenever visibleItems is rebuilt.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A recycled row carries its ViewHolder in the tag, so the findViewById lookups run only
		// when a row is first inflated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();	
			convertView = inflater.inflate(this.layoutId, null);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.realplaychannel_expandimage);
			holder.typeIcon = (ImageView) convertView.findViewById(R.id.realplaychannel_deviceimage);
			holder.nameText = (TextView) convertView.findViewById(R.id.realplaychannel_devicename);
			holder.detailText = (TextView) convertView.findViewById(R.id.realplaychannel_deviceip);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.realplaychannel_indexview);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.realplaychannel_checkbox);
			convertView.setTag(holder);
		}

		final ChannelItem node = (ChannelItem) visibleItems.get(position);

		// Set before the root branch below, which may replace both the checked state and the
		// drawable.
		holder.checkBox.setChecked(node.isChecked());
		//自定义Checkbox回报图标
		holder.checkBox.setButtonDrawable(R.drawable.checkbox_selector);
		
		DeviceInfo devInfo = node.getDeviceInfo();
		boolean bIsRoot = false;
		if (node.getRootType() != RootType.NOT_ROOT) {
			bIsRoot = true;
		}
		
		// Root rows derive their box from their children each time they are drawn and write the
		// result back into the node: all checked gives a checked box, some checked gives an
		// unchecked box with the half drawable, none gives a plain unchecked box.
		if (bIsRoot) {	//祖根节点
			holder.detailText.setVisibility(View.INVISIBLE);
			holder.nameText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			
			//检查该组是否全部选中
			if (allChildrenChecked(node)) {
				node.setChecked(true);
				holder.checkBox.setChecked(node.isChecked());
				//自定义Checkbox回报图标
				holder.checkBox.setButtonDrawable(R.drawable.checkbox_selector);
			} else  {
				if(node.getCheckedChildCount() > 0) {
					node.setChecked(false);
					holder.checkBox.setChecked(node.isChecked());
					holder.checkBox.setButtonDrawable(R.drawable.checkbox_half);
				} else {
					node.setChecked(false);
					holder.checkBox.setChecked(node.isChecked());
					holder.checkBox.setButtonDrawable(R.drawable.checkbox_selector);
				}
			}
			
			holder.arrowIcon.setVisibility(View.INVISIBLE);
			
			CheckBox cbox = holder.checkBox;
			
			// Root rows toggle through toggleItemAt, using the position captured when this row was
			// drawn.
			cbox.setOnClickListener(new ChannelCheckListener(node, position, cbox));

			// For example a P2P root with 3 children reads as two spaces, the P2P type label,
			// "-3", a space and the device label; NVR and favorites roots show their own name with
			// the count in brackets, centred.
			switch (node.getRootType()) {
				case RTSP_ROOT: {
					holder.nameText.setText("  " + context.getText(R.string.rtsp_type) + "-" + node.getChildCount() + " " + context.getText(R.string.device));
					break;
				}
				case P2P_ROOT: {
					holder.nameText.setText("  " + context.getText(R.string.p2p_type) + "-" + node.getChildCount() + " " + context.getText(R.string.device));
					break;
				}
				case NVR_ROOT: {
					holder.nameText.setText("  " + node.getDeviceInfo().getName() + "(" + node.getChildCount() +" - " + context.getText(R.string.device) + ")");
					holder.nameText.setGravity(Gravity.CENTER);
					break;
				}
				case ONVIF_ROOT: {
					holder.nameText.setText("  " + context.getText(R.string.onvif_type) + "-" + node.getChildCount() + " " + context.getText(R.string.device));
					break;
				}
				case FAVORITES_ROOT: {
					holder.nameText.setText("  " + node.getDeviceInfo().getName() + "(" + node.getChildCount() + " - " + context.getText(R.string.device) + ")");
					holder.nameText.setGravity(Gravity.CENTER);
					break;
				}
				default:
					break;
			}
		} else {	//非祖根节点
			holder.detailText.setVisibility(View.VISIBLE);
			holder.arrowIcon.setVisibility(View.VISIBLE);
			holder.nameText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// For a name like "Lobby-Cam1" the row shows "Cam1", the text after the first dash,
			// and under a favorites root the detail line shows "Lobby", the first split piece;
			// without a dash both use the whole name.
			String tk[] = devInfo.getName().split("-");
			int sPos = devInfo.getName().indexOf('-');
			if(sPos >= 0) {
				holder.nameText.setText(devInfo.getName().subSequence(sPos + 1, devInfo.getName().length()));
			} else {
				holder.nameText.setText(devInfo.getName());
			}
			
			// The detail line is picked by the parent root's type: address, RTSP main URL, serial
			// number, address plus model, or the favorites prefix.
			if(node.getParent().getRootType() == RootType.ONVIF_ROOT) {
				holder.detailText.setText("Ip" + ":" + node.getDeviceInfo().getAddress());
			} else if(node.getParent().getRootType() == RootType.RTSP_ROOT) {
				holder.detailText.setText(context.getText(R.string.device_rtsp_info) + node.getDeviceInfo().getRtspMainUrl());
			} else if(node.getParent().getRootType() == RootType.P2P_ROOT) {
				holder.detailText.setText(context.getText(R.string.device_p2p_info) + node.getDeviceInfo().getSerialNumber());
			} else if(node.getParent().getRootType() == RootType.NVR_ROOT) {
				holder.detailText.setText("IP: " + node.getDeviceInfo().getAddress() + " Model: " + node.getDeviceInfo().getModel());
			} else if(node.getParent().getRootType() == RootType.FAVORITES_ROOT) {
				holder.detailText.setText(tk[0]);
			}
			
			CheckBox cbox = holder.checkBox;
			// Child rows toggle the node object directly rather than going through a position.
			cbox.setOnClickListener(new GroupCheckListener(node, cbox));
		}

		int rid = node.getIconResId();
		// -1 means no icon. For an NVR root, extra id -1 draws the icon opaque and 0 draws it at
		// half alpha, 128 of 255.
		if (rid != -1) {
			holder.typeIcon.setImageResource(rid);
			if(node.getRootType() == RootType.NVR_ROOT) {
				if(node.getDeviceInfo().getExtraId() == -1) {
					holder.typeIcon.setAlpha(255);
				} else if(node.getDeviceInfo().getExtraId() == 0) {
					holder.typeIcon.setAlpha(128);
				} 
			} else {
				holder.typeIcon.setAlpha(255);
			}
				
			holder.typeIcon.setVisibility(View.VISIBLE);
		} else {
			holder.typeIcon.setVisibility(View.INVISIBLE);
		}

		// The expand image is set when one exists, but visibility is decided afterwards by
		// leafness alone: shown for any non-leaf, hidden for leaves.
		int pid = node.getStatusIconResId();
		if (pid == -1) {
			holder.statusIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.statusIcon.setImageResource(pid);
		}
		if(!node.isLeaf()) {
			holder.statusIcon.setVisibility(View.VISIBLE);
		} else {
			holder.statusIcon.setVisibility(View.INVISIBLE);
		}
		
		convertView.setPadding(5, 5, 5, 5);
		
		return convertView;
	}
	
	/**
	 * Click handler for a non-root row's checkbox, holding that row's node and box.
	 */
	class GroupCheckListener implements View.OnClickListener {
		
		private final ChannelItem node; 
		private final CheckBox cbox;

		GroupCheckListener(ChannelItem node, CheckBox cbox) {
			this.node = node;
			this.cbox = cbox;
		}

		@Override
		public void onClick(View v) {
			// Checking a new channel at the 64 limit is refused and the node stays unchecked. A
			// fast repeat click only redraws and returns; otherwise a toast reports the limit and
			// the final notifyDataSetChanged still runs.
			if(countCheckedChannels() >= 64 && !node.isChecked()) {
				if(AppUtils.isFastClick()) {
					notifyDataSetChanged();
					node.setChecked(false);
					cbox.setButtonDrawable(R.drawable.checkbox_half);
					return;
				} else {
					node.setChecked(false);
					cbox.setButtonDrawable(R.drawable.checkbox_half);
					AppUtils.showToast("64 " + context.getText(R.string.app_string_27));
				}
			} else {
				node.setChecked(node.isChecked() ? false : true);
				
				if(node.isChecked() == false) {
					// Unchecks every node sharing this device id, and unchecks each one's parent
					// when the parent's checked-child count does not exceed its child count.
					for(int x = 0; x < getAllItems().size(); x++) {
						if(node.getDeviceInfo().getId() == ((ChannelItem) getAllItems().get(x)).getDeviceInfo().getId()) {
	                        ((ChannelItem) getAllItems().get(x)).setChecked(false);
	                        if(((ChannelItem) getAllItems().get(x)).getParent().getCheckedChildCount() <= ((ChannelItem) getAllItems().get(x)).getParent().getChildCount()) {
	                            ((ChannelItem) getAllItems().get(x)).getParent().setChecked(false);
	                        }
	                    }
	                }
	  
	                if(debug) {
	                    Log.e(logTag, "Checked Children: " + node.getParent().getCheckedChildCount());
	                }
	  
	                // The parent stays unchecked either way; only the drawable on this row's box
	                // differs, empty when no sibling is checked and half when some are.
	                if (node.getParent().getCheckedChildCount() <= 0) {
	                    node.getParent().setChecked(false);
	                    cbox.setButtonDrawable(R.drawable.checkbox_selector);
	                } else {
	                    node.getParent().setChecked(false);
	                    cbox.setButtonDrawable(R.drawable.checkbox_half);
	                }
	            } else {
	            	// Checks every node for this device and checks that node's parent once all of
	            	// the parent's children are checked.
	            	for(int x = 0; x < getAllItems().size(); x++) {
	                    if(node.getDeviceInfo().getId() == ((ChannelItem) getAllItems().get(x)).getDeviceInfo().getId()) {
	                        ((ChannelItem) getAllItems().get(x)).setChecked(true);
	                        if(((ChannelItem) getAllItems().get(x)).getParent().getCheckedChildCount() == ((ChannelItem) getAllItems().get(x)).getParent().getChildCount()) {
	                            ((ChannelItem) getAllItems().get(x)).getParent().setChecked(true);
	                        }
	                    }
	                }
            	  
	                // The parent is marked checked, then reverted to unchecked with the half
	                // drawable unless allChildrenChecked confirms every sibling is checked.
	                node.getParent().setChecked(true);
	                if (allChildrenChecked(node.getParent())) {
	                    cbox.setButtonDrawable(R.drawable.checkbox_selector);
	                } else {
	                    node.getParent().setChecked(false);
	                    cbox.setButtonDrawable(R.drawable.checkbox_half);
	                }
	            }
            
				if(debug) {
                    Log.e(logTag, ">>TotalCheckedItem==" + countCheckedChannels());
                }
            }
			
			// Redraws so getView recomputes the root boxes from the new child states.
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Click handler for a root row's checkbox; it works through toggleItemAt with the position
	 * captured when the row was drawn.
	 */
	class ChannelCheckListener implements View.OnClickListener {

		private final ChannelItem node;
		private final int position;
		private final CheckBox cbox;

		ChannelCheckListener(ChannelItem node, int position, CheckBox cbox) {
			this.node = node;
			this.position = position;
			this.cbox = cbox;
		}

		@Override
		public void onClick(View v) {	
			// At the limit an unchecked root is first set to checked, so the toggle that follows
			// flips it to unchecked, and a toast reports the limit.
			if (countCheckedChannels() >= 64 && node.getCheckedChildCount() >= 0 && !node.isChecked()) {
				node.setChecked(true);
				AppUtils.showToast("64 " + context.getText(R.string.app_string_27));
			}
			
			toggleItemAt(position);
			
			// If the toggle left the root partly checked, for example because propagateCheck
			// stopped at the limit, the root shows unchecked with the half drawable; a fast repeat
			// click redraws and returns, otherwise the limit toast appears.
			if(node.getCheckedChildCount() > 0 && node.getCheckedChildCount() != node.getChildCount()) {
				if(AppUtils.isFastClick()) {
					node.setChecked(false);
					cbox.setButtonDrawable(R.drawable.checkbox_half);
					notifyDataSetChanged();
					return;
				} else {
					node.setChecked(false);
					cbox.setButtonDrawable(R.drawable.checkbox_half);
					AppUtils.showToast("64 " + context.getText(R.string.app_string_27));
				}
			}
	        
			if(debug) {
	            Log.e(logTag, ">>TotalCheckedItem==" + countCheckedChannels());
			}
			
			notifyDataSetChanged();
		}
	}
}
