/*
 * getText and getString have the same signatures as a Fragment's, so a fragment can implement them
 * without writing them itself.
 */
package com.zalrinor.devicemanager;

/**
 * The page that shows a DeviceTreeAdapter and answers its row gestures: a tap, a long press
 * (edit mode) and the swipe's delete button.
 */
interface DeviceTreeOwner {
	boolean isEditMode();

	void onEditClick();

	void onItemClick(int position);

	boolean confirmDeleteDevice(int position);

	CharSequence getText(int resId);

	String getString(int resId);
}
