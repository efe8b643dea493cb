/*
 * Callback PagedScrollLayout invokes with the new page index after a fling.
 */
package com.zalrinor.component;

public interface ScrollPageListener {

	void onPageSelected(int entry);

}
