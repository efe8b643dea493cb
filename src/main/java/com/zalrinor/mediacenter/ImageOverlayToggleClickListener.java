/*
 * Same overlay toggle as GalleryOverlayToggleClickListener on GalleryImageViewActivity, with
 * activity.changed as its state. Each click either brings the gallery forward, shows it and swaps
 * nextLayout for prevLayout, or hides the gallery and swaps the layouts back.
 */
package com.zalrinor.mediacenter;

import android.view.View;
import android.widget.RelativeLayout;

class ImageOverlayToggleClickListener implements View.OnClickListener
{
    final GalleryImageViewActivity activity;

    ImageOverlayToggleClickListener(GalleryImageViewActivity parentActivity)
    {
        activity = parentActivity;
    }

    @Override
    public void onClick(View v)
    {
        {
            if(!activity.changed)
            {
                ((RelativeLayout)activity.gallery.getParent()).bringToFront();
                activity.gallery.setVisibility(View.VISIBLE);
                activity.changed = true;
                activity.prevLayout.setVisibility(View.VISIBLE);
                activity.nextLayout.setVisibility(View.GONE);
            }
            else
            {
                // INVISIBLE rather than GONE keeps the gallery's space in the layout while it is
                // hidden.
                activity.gallery.setVisibility(View.INVISIBLE);
                activity.changed = false;
                activity.nextLayout.setVisibility(View.VISIBLE);
                activity.prevLayout.setVisibility(View.GONE);
            }
        }
    }
}
