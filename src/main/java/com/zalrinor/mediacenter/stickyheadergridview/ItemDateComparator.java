/*
 * yyyyMMdd strings sort in the same order as the days they stand for, so comparing rhs to lhs puts
 * later days first.
 */
package com.zalrinor.mediacenter.stickyheadergridview;

import java.util.Comparator;

/**
 * Orders media items by their date key, newest day first, so items of one day sit together.
 */
public class ItemDateComparator implements Comparator<MediaItem> {

	@Override
	public int compare(MediaItem lhs, MediaItem rhs) {
		return rhs.getKey().compareTo(lhs.getKey());
	}
}
