/*
 * Toggles the thumbnail overlay of GalleryImageFragment on each click, with overlayShown as the
 * only record of the current state; bindListeners attaches it to the top bar. Showing brings the
 * thumbnail gallery's parent layout to the front, makes the gallery visible and swaps the bottom
 * bar for the top bar. Hiding makes the gallery INVISIBLE, keeping its layout space, and swaps the
 * bars back.
 */
package com.zalrinor.mediacenter;

import android.view.View;
import android.widget.RelativeLayout;

class FragmentControlsToggleClickListener implements View.OnClickListener
{
    final GalleryImageFragment fragment;

    FragmentControlsToggleClickListener(GalleryImageFragment parentFragment)
    {
        fragment = parentFragment;
    }

    @Override
    public void onClick(View v)
    {
        {
            if(!fragment.overlayShown)
            {
                ((RelativeLayout)fragment.thumbnailGallery.getParent()).bringToFront();
                fragment.thumbnailGallery.setVisibility(View.VISIBLE);
                fragment.overlayShown = true;
                fragment.topBar.setVisibility(View.VISIBLE);
                fragment.bottomBar.setVisibility(View.GONE);
            }
            else
            {
                fragment.thumbnailGallery.setVisibility(View.INVISIBLE);
                fragment.overlayShown = false;
                fragment.bottomBar.setVisibility(View.VISIBLE);
                fragment.topBar.setVisibility(View.GONE);
            }
        }
    }
}
