/*
 * Moves the fragment's thumbnail gallery one item per call of a. dir 0 steps back, dir 1 steps
 * forward, and any other value does nothing. GalleryImageFragment assigns this object to
 * imageView.c.
 */
package com.zalrinor.mediacenter;

class GalleryFragmentPageListener implements com.polites.android.g
{
    final GalleryImageFragment fragment;

    GalleryFragmentPageListener(GalleryImageFragment parentFragment)
    {
        fragment = parentFragment;
    }

    @Override
    public void a(int dir)
    {
        if(dir == 0)
        {
            // The bounds keep the new selection within 0..getCount()-1, so a step past either end
            // is ignored; currentIndex itself is not written here.
            if(fragment.currentIndex > 0)
                fragment.thumbnailGallery.setSelection(fragment.currentIndex-1);
        }
        else if(dir == 1)
        {
            if(fragment.currentIndex < (fragment.thumbnailGallery.getCount() - 1))
                fragment.thumbnailGallery.setSelection(fragment.currentIndex+1);
        }
    }
}
