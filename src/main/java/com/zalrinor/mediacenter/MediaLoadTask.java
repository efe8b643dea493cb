/*
 * Scans the record directory on external storage in the background and builds a media item for
 * each .jpg and .avi file, newest first. It asks ImageLoader for each thumbnail. The loaded and
 * loadable totals live in static MediaCenterFragment counters, which the scan loop and both
 * thumbnail callbacks update under the fragment class lock. When every loadable item has a
 * thumbnail and the scan has finished, publishProgress runs. On the UI thread that sorts the items
 * into mediaList and assigns each group index. A scan that finds no media clears the list and
 * shows the empty view.
 */
package com.zalrinor.mediacenter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.mediacenter.stickyheadergridview.ImageLoader;
import com.zalrinor.mediacenter.stickyheadergridview.ItemDateComparator;
import com.zalrinor.mediacenter.stickyheadergridview.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

class MediaLoadTask extends AsyncTask<Object, MediaItem, Boolean>
{
	final MediaCenterFragment fragment;
	private ImageLoader thumbLoader = new ImageLoader();
	/**
	 * Working list for one scan. It is cleared at the start of each scan and copied into mediaList
	 * on each progress update.
	 */
	private final List<MediaItem> scannedList = new ArrayList<MediaItem>();

	MediaLoadTask(MediaCenterFragment mediaCenterFragment)
	{
		super();
		this.fragment = mediaCenterFragment;
	}

	protected Boolean scanMediaFiles(Object... nothing)
	{
		boolean hasFile = false;

		// Clearing here keeps items from an earlier run of this task out of the new results.
		scannedList.clear();
		File sdCard = null;
		boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (isSDPresent)
		{
			sdCard = Environment.getExternalStorageDirectory();
		}
		String mediaPath = MainFrameActivity.instance.getText(R.string.db_record_path).toString();
		File dir = new File(sdCard + "/" + mediaPath + "/");
		File[] files = dir.listFiles();

		// Resets the shared counters. isLoading stays false until the loop ends, so thumbnails
		// that return during the scan are counted but cannot fire progress before the loadable
		// total is final.
		MediaCenterFragment.lastPosition = MediaCenterFragment.lastOffset = 0;
		MediaCenterFragment.isLoading = false;

		if (files != null)
		{
			// Sorted newest first, so the scanned list is filled in descending modified time.
			Arrays.sort(files, new FileModifiedComparator(fragment));
			for (File file : files)
			{
				// Auto load asynchronous
				String filepath;
				filepath = file.getName();
				// lastIndexOf > 0 skips names that start with the dot. The extension test is
				// case-sensitive, so "a.b.jpg" matches but "a.JPG" does not.
				if (filepath.lastIndexOf(".") > 0
						&& filepath.substring(filepath.lastIndexOf(".") + 1, filepath.length()).equals("jpg"))
				{
					if (fragment.debug) Log.d(fragment.tag, "^^^^^^^image^^^^^^^" + filepath);

					// Counted before loadImage, so a thumbnail returned at once or through the
					// callback is never counted before its item.
					MediaCenterFragment.lastPosition++;// get the count of loadable items
					MediaItem item = new MediaItem(file.getPath(), null, MediaCenterFragment.viewMode);
					scannedList.add(item);
					// A non-null result is a thumbnail that is available immediately and is
					// handled inline below. Otherwise ImageLoadCallback receives the bitmap later
					// and does the same counting.
					Bitmap thumbnail = thumbLoader.loadImage(file.getPath(), 0, item,
							new ImageLoadCallback(MediaLoadTask.this));
					if (thumbnail != null)
					{
						item.setThumbnail(thumbnail);
						synchronized (MediaCenterFragment.class)
						{
							MediaCenterFragment.lastOffset++;

							if (MediaCenterFragment.isLoading && MediaCenterFragment.lastOffset >= MediaCenterFragment.lastPosition)
								publishProgress();
						}
					}
				}
				else if (filepath.lastIndexOf(".") > 0
						&& filepath.substring(filepath.lastIndexOf(".") + 1, filepath.length()).equals("avi"))
				{
					if (fragment.debug) Log.d(fragment.tag, "^^^^^^^^video^^^^^^" + filepath);

					MediaItem item = new MediaItem(file.getPath(), null, MediaCenterFragment.videoType);

					scannedList.add(item);
					MediaCenterFragment.lastPosition++;// get the count of loadable items
					// Video items load their thumbnail from the path the adapter derives for the
					// video, with VideoThumbCallback handling late results.
					Bitmap thumbnail = thumbLoader.loadImage(fragment.adapter.getThumbnailPath(file.getPath()), 0,
							item, new VideoThumbCallback(MediaLoadTask.this));

					if (thumbnail != null)
					{
						item.setThumbnail(thumbnail);
						synchronized (MediaCenterFragment.class)
						{
							MediaCenterFragment.lastOffset++;
							if (MediaCenterFragment.isLoading && MediaCenterFragment.lastOffset >= MediaCenterFragment.lastPosition)
								publishProgress();
						}
					}
				}
				else
					continue;

				// Reached only for jpg and avi files, so any other file type leaves the result
				// false.
				hasFile = true;

			}
		}

		// From here on, any callback that brings lastOffset up to lastPosition publishes progress.
		synchronized (MediaCenterFragment.class)
		{
			MediaCenterFragment.isLoading = true;
		}

		// The shared mediaItems list is replaced only when this scan found something; an empty
		// scan leaves the previous contents.
		if (scannedList.size() > 0)
		{
			MainFrameActivity.instance.mediaItems.clear();
			MainFrameActivity.instance.mediaItems.addAll(scannedList);
		}

		// Covers the case where every thumbnail had already arrived before isLoading was set.
		// Example: with 3 items loaded inline, the callbacks never saw isLoading, so the publish
		// happens here. With 2 of 3 loaded, the third callback publishes instead.
		if (MediaCenterFragment.isLoading && MediaCenterFragment.lastOffset >= MediaCenterFragment.lastPosition)
			publishProgress();

		// False when no jpg or avi file was found or the directory could not be listed.
		return hasFile;
	}

	// lets the thumbnail callbacks publish progress from outside this task
	void notifyProgress()
	{
		publishProgress();
	}

	protected void onScanFinished(Boolean result)
	{
		// A true result needs no work here, because the list is shown through onProgressItems.
		if (!result)
		{
			MediaCenterFragment.mediaList.clear();
			fragment.adapter.notifyDataSetChanged();
			fragment.emptyView.setVisibility(View.VISIBLE);
			MediaCenterFragment.dismissProgress();
			MainFrameActivity.instance.onFragmentViewCreated();
		}
	}

	public void onProgressItems(MediaItem... items)
	{
		// Rebuilt from scannedList on every update, so repeated progress calls do not duplicate
		// items.
		MediaCenterFragment.mediaList.clear();
		MediaCenterFragment.mediaList.addAll(scannedList);
		ItemDateComparator cmp = new ItemDateComparator();
		Collections.sort(MediaCenterFragment.mediaList, cmp);
		ListIterator<MediaItem> iterator = MediaCenterFragment.mediaList.listIterator();

		while (iterator.hasNext())
		{
			MediaItem item = iterator.next();
			String time = item.getKey();

			// The first item with a given key takes the next pageNumber and stores it in
			// thumbnailMap; later items with that key reuse it. Example: keys A, A, B with
			// pageNumber 0 and an empty map get indices 0, 0 and 1, and pageNumber ends at 2.
			if (!fragment.thumbnailMap.containsKey(time))
			{
				item.setIndex(MediaCenterFragment.pageNumber);
				fragment.thumbnailMap.put(time, MediaCenterFragment.pageNumber);
				MediaCenterFragment.pageNumber++;
			}
			else
				item.setIndex(fragment.thumbnailMap.get(time).intValue());

		}

		// The adapter is refreshed after every index is set, so the grid redraws from a complete,
		// sorted list.
		fragment.adapter.notifyDataSetChanged();

		MediaCenterFragment.dismissProgress();
		MainFrameActivity.instance.onFragmentViewCreated();
	}

	@Override
	protected Boolean doInBackground(Object... nothing)
	{
		return scanMediaFiles(nothing);
	}

	@Override
	protected void onPostExecute(Boolean hasFile)
	{
		onScanFinished(hasFile);
	}

	@Override
	public void onProgressUpdate(MediaItem... items)
	{
		onProgressItems(items);
	}
}
