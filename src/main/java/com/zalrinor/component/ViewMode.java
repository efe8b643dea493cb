/*
 * Lists the four layout modes; PageUpdateTask pairs each with a per-page count.
 */
package com.zalrinor.component;

public enum ViewMode {
	VIEW_MODE_1, VIEW_MODE_4, VIEW_MODE_9, VIEW_MODE_16;
}
