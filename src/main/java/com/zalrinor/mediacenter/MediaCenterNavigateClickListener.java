package com.zalrinor.mediacenter;

import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;

/**
 * Returns to the media grid, restoring view mode 2 and navigation.
 */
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
        // These reverse the view mode and navigation set in the fragment's onCreate.
        MainFrameActivity.instance.setViewMode(2);
        MainFrameActivity.instance.setNavigationEnabled(true);
        MainFrameActivity.instance.showFragment(new MediaCenterFragment());
        MainFrameActivity.instance.setCurrentPage(Page.MEDIA_CENTER);
    }
}
