package com.zalrinor.realplay;

import com.melritro.msight.DeviceInfo;

import java.util.Comparator;

/**
 * Orders devices by view index in ascending order.
 */
class DeviceIndexComparator implements Comparator<DeviceInfo> {

	final RealPlayFragment owner;

	DeviceIndexComparator(RealPlayFragment owner) {
		this.owner = owner;
	}

	@Override
	public int compare(DeviceInfo info1, DeviceInfo info2) {
		// The result is -1 when info1's index is smaller, 1 when it is larger, and 0 otherwise.
		int result = 0;
		if (info1.getViewIndex() < info2.getViewIndex())
			result = -1;
		else if (info1.getViewIndex() > info2.getViewIndex()) {
			result = 1;
		}
		return result;

	}

}
