/*
 * Same overlay toggle as FragmentControlsToggleClickListener, but bindListeners attaches it to the
 * bottom bar. Each click flips overlayShown. Showing raises the thumbnail gallery's parent, shows
 * the gallery and the top bar, and hides the bottom bar; hiding reverses the bars.
 */
package com.zalrinor.mediacenter;

import android.view.View;
import android.widget.RelativeLayout;

class FragmentOverlayToggleClickListener implements View.OnClickListener
{
    final GalleryImageFragment fragment;

    FragmentOverlayToggleClickListener(GalleryImageFragment parentFragment)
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
                // INVISIBLE rather than GONE keeps the gallery's space in the layout while it is
                // hidden.
                fragment.thumbnailGallery.setVisibility(View.INVISIBLE);
                fragment.overlayShown = false;
                fragment.bottomBar.setVisibility(View.VISIBLE);
                fragment.topBar.setVisibility(View.GONE);
            }
        }
    }
}
