/*
 * Makes the newly selected item in GalleryImageViewActivity's gallery the current one. It stores
 * the MediaItem and its position, and rebuilds the main image area with a new GestureImageView,
 * plus the play button for type 1 items. It then decodes the image or video thumbnail and updates
 * currentPath and the position counter. DeleteConfirmListener repeats the same rebuild after a
 * delete.
 */
package com.zalrinor.mediacenter;

import com.melritro.msight.R;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.zalrinor.mediacenter.stickyheadergridview.MediaItem;
import com.polites.android.GestureImageView;

class GalleryItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener
{
    final GalleryImageViewActivity activity;

    GalleryItemSelectedListener(GalleryImageViewActivity parentActivity)
    {
        activity = parentActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View arg1, int position,
                                long id)
    {
        activity.mediaList = (MediaItem)activity.adapter.getItem(position);
        // get the container RelativeLayout and remove its image view child
        RelativeLayout mainLayout = (RelativeLayout)activity.findViewById(R.id.mainImageLayout);
        // removeAllViews also detaches the play button, which is why it is added back below for
        // type 1 items.
        mainLayout.removeAllViews();
        // create a new GestureImageView and add it to container RelativeLayout
        Gallery.LayoutParams lp = new Gallery.LayoutParams(
                            Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT);
        activity.imageView = new GestureImageView(activity.activityContext, activity.gestureListener);
        activity.imageView.setLayoutParams(lp);
        mainLayout.addView(activity.imageView);
        activity.imageView.setClickable(true);
        // The activity's shared touch listener goes on each new view, because the previous view is
        // discarded along with its listener.
        activity.imageView.setOnTouchListener(activity.touchListener);
        if(activity.mediaList.getType() == 1)
        {
            mainLayout.addView(activity.playButton);
            activity.playButton.setVisibility(View.VISIBLE);
            activity.playButton.bringToFront();
        }

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        // inSampleSize 1 decodes at full size; type 0 reads the file itself, while other types
        // read the adapter's thumbnail path.
        decodeOptions.inSampleSize = 1;

        if(activity.mediaList.getType() == 0)
        {
            activity.bitmap = BitmapFactory.decodeFile(activity.mediaList.getPath(),
                                                    decodeOptions);
        }
        else
        {
            activity.bitmap = BitmapFactory.decodeFile(
                                activity.adapter.getThumbnailPath(activity.mediaList.getPath()), decodeOptions);
        }
        // savedIndex is the position the swipe and delete handlers read as current.
        activity.savedIndex = position;
        activity.imageView.setImageBitmap(activity.bitmap);

        if(activity.mediaList.getType() == 1)
            activity.currentPath = activity.mediaList.getPath();
        else
            activity.currentPath = null;
        // The counter is 1-based: position 0 in a 12-item gallery shows 1/12.
        activity.counterView.setText(String.valueOf(position+1) + "/" + activity.gallery.getCount());
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0)
    {
    }
}
