/*
 * Toggles the gallery overlay of GalleryImageViewActivity on each click, keeping the state in
 * activity.changed. When it is off, the click brings the gallery's parent layout forward, shows
 * the gallery and prevLayout, and hides nextLayout. When it is on, the click hides the gallery
 * (INVISIBLE, keeping its space) and swaps the two layouts back.
 */
package com.zalrinor.mediacenter;

import android.view.View;
import android.widget.RelativeLayout;

class GalleryOverlayToggleClickListener implements View.OnClickListener
{
    final GalleryImageViewActivity activity;

    GalleryOverlayToggleClickListener(GalleryImageViewActivity parentActivity)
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
                activity.gallery.setVisibility(View.INVISIBLE);
                activity.changed = false;
                activity.nextLayout.setVisibility(View.VISIBLE);
                activity.prevLayout.setVisibility(View.GONE);
            }
        }
    }
}
