/*
 * Carries out a confirmed delete for GalleryImageFragment. It removes the file and, for a video,
 * its thumbnail, drops the item from the shared MainFrameActivity.instance.mediaItems list and
 * refreshes the adapter from that list. It then re-selects a valid gallery position. When no item
 * is left it sends the host back to the media center page; otherwise it updates the page counter,
 * play button, image and videoPath for the item now at currentIndex.
 */
package com.zalrinor.mediacenter;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;
import com.zalrinor.mediacenter.stickyheadergridview.MediaItem;

import java.io.File;

class DeleteImageConfirmListener implements DialogInterface.OnClickListener
{
    final DeleteImageClickListener parent;

    DeleteImageConfirmListener(DeleteImageClickListener parentListener)
    {
        parent = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1)
    {
        // Delete source file
        new File(parent.fragment.currentItem.getPath()).delete();
        // Delete a video file thumbnail(jpg)
        if(parent.fragment.currentItem.getType() == MediaCenterFragment.videoType)
        {
            File thumbFile = new File(
                parent.fragment.mediaAdapter.getThumbnailPath(
                    parent.fragment.currentItem.getPath()));
            thumbFile.delete();
        }
        // The shared list is changed first and then handed to the adapter, so the adapter no
        // longer has the deleted item when currentIndex is clamped.
        if(MainFrameActivity.instance.mediaItems.contains(parent.fragment.currentItem))
            MainFrameActivity.instance.mediaItems.remove(parent.fragment.currentItem);
        // Example: deleting the last of 5 items at currentIndex 4 leaves getCount() at 4, so the
        // clamp below moves currentIndex to 3; deleting the only item leaves currentIndex at -1.
        parent.fragment.mediaAdapter.setItems(MainFrameActivity.instance.mediaItems);
        // Adjust index to a valid value
        if(parent.fragment.currentIndex > parent.fragment.thumbnailGallery.getCount() - 1)
            parent.fragment.currentIndex--;
        // Set the new index value
        // Triggers onItemSelected()
        parent.fragment.thumbnailGallery.setSelection(parent.fragment.currentIndex);
        // Return to media grid view if the last file is deleted
        if(parent.fragment.currentIndex < 0)
        {
            // Undoes what the fragment's onCreate did to the host (sliding touch mode 1, bottom
            // bar hidden) before swapping in a new MediaCenterFragment, the same four calls
            // MediaCenterNavigateClickListener makes.
            MainFrameActivity.instance.setSlidingTouchMode(2);
            MainFrameActivity.instance.setBottomBarVisible(true);
            MainFrameActivity.instance.switchFragment(new MediaCenterFragment());
            MainFrameActivity.instance.showPage(Page.MEDIA_CENTER);
        }
        else
        {
            // The counter is 1-based: currentIndex 2 of 7 items shows 3/7.
            parent.fragment.pageIndicator.setText(
                                String.valueOf(parent.fragment.currentIndex+1) + "/" +
                                parent.fragment.thumbnailGallery.getCount());
            // currentItem is read again from the adapter at the clamped index, so a later delete
            // or play acts on the item now on screen.
            parent.fragment.currentItem = (MediaItem) parent.fragment.mediaAdapter.getItem(parent.fragment.currentIndex);

            // Show Play/Pause button for video files
            if(parent.fragment.currentItem.getType() == 1)
            {
                parent.fragment.videoPlayButton.setVisibility(View.VISIBLE);
                parent.fragment.videoPlayButton.bringToFront();
            }
            else
                parent.fragment.videoPlayButton.setVisibility(View.GONE);
            // Decode image file(or video thumbnail) with a scale option
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // inSampleSize 1 means no downscaling; type 0 decodes the file itself and any other
            // type decodes the adapter's thumbnail path.
            decodeOptions.inSampleSize = 1;
            if(parent.fragment.currentItem.getType() == 0)
            {
                parent.fragment.currentBitmap = BitmapFactory.decodeFile(parent.fragment.currentItem.getPath(),
                                                                decodeOptions);
            }
            else
            {
                parent.fragment.currentBitmap = BitmapFactory.decodeFile(
                                parent.fragment.mediaAdapter.getThumbnailPath(parent.fragment.currentItem.getPath()), decodeOptions);
            }
            // Pass the decoded bitmap to the image view
            parent.fragment.imageView.setImageBitmap(parent.fragment.currentBitmap);
            // Keep the path only for video files
            if(parent.fragment.currentItem.getType() == 1)
                parent.fragment.videoPath = parent.fragment.currentItem.getPath();
            else
                parent.fragment.videoPath = null;
        }
    }
}
