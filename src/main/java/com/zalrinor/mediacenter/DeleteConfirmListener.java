/*
 * Runs when the user confirms deletion in the activity's dialog. It removes the current media
 * file, and for a video also its thumbnail file, then moves the gallery selection to a valid
 * index. If no item is left it closes the activity; otherwise it rebuilds the main image area for
 * the item now selected. All state lives on the GalleryImageViewActivity reached through
 * parent.activity, where mediaList holds the current MediaItem and savedIndex its gallery
 * position.
 */
package com.zalrinor.mediacenter;

import com.melritro.msight.R;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.zalrinor.mediacenter.stickyheadergridview.MediaItem;
import com.polites.android.GestureImageView;

import java.io.File;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener
{
    final DeleteButtonClickListener parent;

    DeleteConfirmListener(DeleteButtonClickListener parentListener)
    {
        parent = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        new File(parent.activity.mediaList.getPath()).delete();
        // Video items have a separate thumbnail file, whose path comes from the adapter's
        // getThumbnailPath, so it is deleted as well.
        if(parent.activity.mediaList.getType() == MediaCenterFragment.videoType)
        {
            File thumbFile = new File(parent.activity.adapter.getThumbnailPath(
                parent.activity.mediaList.getPath()));
            thumbFile.delete();
        }
        // When the deleted item was the last one, savedIndex points past the end and steps back
        // one: savedIndex 4 with getCount() 4 gives 4 > 3, so it becomes 3; savedIndex 0 with
        // getCount() 0 becomes -1.
        if(parent.activity.savedIndex > parent.activity.gallery.getCount() - 1)
            parent.activity.savedIndex--;

        parent.activity.gallery.setSelection(parent.activity.savedIndex);
        // A negative index means no item is left, so result code 1 is set and the activity closes
        // instead of showing anything.
        if(parent.activity.savedIndex < 0)
        {
            parent.activity.setResult(1);

            //exit the gallery view activity
            parent.activity.finish();
        }
        else
        {
            parent.activity.mediaList = (MediaItem)parent.activity.adapter.getItem(parent.activity.savedIndex);
            // The main layout is cleared and given a new GestureImageView, the same rebuild
            // GalleryItemSelectedListener does on selection; removeAllViews also drops the play
            // button, so it is re-added only for type 1 items.
            RelativeLayout mainLayout = (RelativeLayout)parent.activity.findViewById(R.id.mainImageLayout);
            mainLayout.removeAllViews();
            Gallery.LayoutParams lp = new Gallery.LayoutParams(
                Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT);
            parent.activity.imageView = new GestureImageView(parent.activity.activityContext, parent.activity.gestureListener);
            parent.activity.imageView.setLayoutParams(lp);
            mainLayout.addView(parent.activity.imageView);
            parent.activity.imageView.setClickable(true);
            parent.activity.imageView.setOnTouchListener(parent.activity.touchListener);
            if(parent.activity.mediaList.getType() == 1)
            {
                mainLayout.addView(parent.activity.playButton);
                parent.activity.playButton.setVisibility(View.VISIBLE);
                parent.activity.playButton.bringToFront();
            }
            // inSampleSize 1 decodes at full size; type 0 items decode the file itself and every
            // other type decodes its thumbnail path.
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = 1;
            if(parent.activity.mediaList.getType() == 0)
            {
                parent.activity.bitmap = BitmapFactory.decodeFile(
                                parent.activity.mediaList.getPath(),
                                decodeOptions);
            }
            else
            {
                parent.activity.bitmap = BitmapFactory.decodeFile(parent.activity.adapter.getThumbnailPath(
                                            parent.activity.mediaList.getPath()), decodeOptions);
            }
            parent.activity.imageView.setImageBitmap(parent.activity.bitmap);
            // currentPath is kept only for type 1 items and set to null otherwise, because it is
            // the path OpenVideoClickListener hands to the video player.
            if(parent.activity.mediaList.getType() == 1)
                parent.activity.currentPath = parent.activity.mediaList.getPath();
            else
                parent.activity.currentPath = null;
        }
    }
}
