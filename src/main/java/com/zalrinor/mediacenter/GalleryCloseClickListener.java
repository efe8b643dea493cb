/*
 * Closes GalleryImageViewActivity on a click, first setting result code 1, the same code the
 * delete path sets when the last item is gone.
 */
package com.zalrinor.mediacenter;

import android.view.View;

class GalleryCloseClickListener implements View.OnClickListener
{
    final GalleryImageViewActivity activity;

    GalleryCloseClickListener(GalleryImageViewActivity parentActivity)
    {
        activity = parentActivity;
    }

    @Override
    public void onClick(View arg0)
    {
        activity.setResult(1);
        activity.finish();
    }
}
