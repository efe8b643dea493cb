/*
 * Orders File objects by last-modified time so that newer files come first, for sorting the
 * scanned media directory.
 */
package com.zalrinor.mediacenter;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator
{
	final MediaCenterFragment owner;

	FileModifiedComparator(MediaCenterFragment mediaCenterFragment)
	{
		super();
		this.owner = mediaCenterFragment;
	}

	public int compareByModified(File file1, File file2)
	{
		// A later file2 gives 1, which puts file1 after it. Example: file1 at 100 and file2 at 200
		// gives 1, so file2 sorts first; equal times give 0.
		if (file2.lastModified() - file1.lastModified() > 0)
			return 1;
		else if (file1.lastModified() - file2.lastModified() > 0)
			return -1;
		else
			return 0;
	}

	@Override
	public int compare(Object file1, Object file2)
	{
		return this.compareByModified((File) file1, (File) file2);
	}
}
