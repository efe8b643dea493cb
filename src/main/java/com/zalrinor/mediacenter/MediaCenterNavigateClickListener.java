/*
 * Leaves the image fragment for the media center. The host gets sliding touch mode 2 and its
 * bottom bar back, a new MediaCenterFragment is swapped in, and the MEDIA_CENTER page is shown.
 * The delete path makes the same four calls when the last item goes.
 */
package com.zalrinor.mediacenter;

import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;

class MediaCenterNavigateClickListener implements View.OnClickListener
{
    final GalleryImageFragment fragment;

    MediaCenterNavigateClickListener(GalleryImageFragment parentFragment)
    {
        fragment = parentFragment;
    }

    @Override
    public void onClick(View v)
    {
        MainFrameActivity.instance.setSlidingTouchMode(2);
        MainFrameActivity.instance.setBottomBarVisible(true);
        MainFrameActivity.instance.switchFragment(new MediaCenterFragment());
        MainFrameActivity.instance.showPage(Page.MEDIA_CENTER);
    }
}
