/*
 * Activity counterpart of GalleryFragmentPageListener. dir 0 selects the previous gallery item and
 * dir 1 the next, with savedIndex as the current position. A step past either end, or any other
 * dir value, does nothing.
 */
package com.zalrinor.mediacenter;

class GalleryPageSwipeListener implements com.polites.android.g
{
    final GalleryImageViewActivity activity;

    GalleryPageSwipeListener(GalleryImageViewActivity parentActivity)
    {
        activity = parentActivity;
    }

    @Override
    public void a(int dir)
    {
        if(dir == 0)
        {
            if(activity.savedIndex > 0)
                activity.gallery.setSelection(activity.savedIndex-1);
        }
        else if(dir == 1)
        {
            if(activity.savedIndex < (activity.gallery.getCount() - 1))
                activity.gallery.setSelection(activity.savedIndex+1);
        }
    }
}
