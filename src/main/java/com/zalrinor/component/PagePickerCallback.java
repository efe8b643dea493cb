package com.zalrinor.component;

public interface PagePickerCallback {
	/**
	 * Called after each release or snap, even if the page stayed the same.
	 */
	void onPageChanged(int page);
}
