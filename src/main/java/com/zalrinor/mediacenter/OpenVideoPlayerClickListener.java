/*
 * Opens the current video inside the host rather than in a new activity. A VideoPlayerFragment
 * gets the fragment's videoPath as "video_path_to_open" and the gallery's selected position as
 * "index"; the host then switches to it and shows MEDIA_VIDEO_PLAY. An empty videoPath does
 * nothing.
 */
package com.zalrinor.mediacenter;

import android.os.Bundle;
import android.view.View;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;

class OpenVideoPlayerClickListener implements View.OnClickListener
{
    final GalleryImageFragment fragment;

    OpenVideoPlayerClickListener(GalleryImageFragment parentFragment)
    {
        fragment = parentFragment;
    }

    @Override
    public void onClick(View v)
    {
        if(!fragment.videoPath.isEmpty())
        {
            VideoPlayerFragment videoPlayer = new VideoPlayerFragment();
            Bundle extras = new Bundle();
            extras.putString("video_path_to_open", fragment.videoPath);
            extras.putInt("index", fragment.thumbnailGallery.getSelectedItemPosition());
            videoPlayer.setArguments(extras);
            MainFrameActivity.instance.switchFragment(videoPlayer);
            MainFrameActivity.instance.showPage(Page.MEDIA_VIDEO_PLAY);
        }
    }
}
