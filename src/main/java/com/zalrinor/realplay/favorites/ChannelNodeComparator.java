/*
 * Orders ChannelItem nodes by check state for Comparator-based sorting. It returns -1 only when
 * the first node is checked and the second is not, and every other pair compares as 0.
 */
package com.zalrinor.realplay.favorites;

import com.zalrinor.channelmanager.ChannelItem;

import java.util.Comparator;

class ChannelNodeComparator implements Comparator {
	
	public int compareNodes(ChannelItem node1, ChannelItem node2) {
		int ret_val = 0;
		if(node1.isChecked() && !node2.isChecked()) {
			ret_val = -1;
		} else if(!node1.isChecked() && node2.isChecked()) {
			ret_val = 0;
		}
		return ret_val;
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareNodes((ChannelItem)lhs, (ChannelItem)rhs);
	}
}
