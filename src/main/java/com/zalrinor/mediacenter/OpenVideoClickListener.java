/*
 * Starts VideoPlayerActivity for the activity's current video, passing currentPath under
 * "video_path_to_open" with request code 1. Only a non-empty currentPath opens the player.
 */
package com.zalrinor.mediacenter;

import android.content.Intent;
import android.view.View;

class OpenVideoClickListener implements View.OnClickListener
{
    final GalleryImageViewActivity activity;

    OpenVideoClickListener(GalleryImageViewActivity parentActivity)
    {
        activity = parentActivity;
    }

    @Override
    public void onClick(View arg0)
    {
        if(!activity.currentPath.isEmpty())
        {
            Intent intent = new Intent(activity, VideoPlayerActivity.class);
            intent.putExtra("video_path_to_open", activity.currentPath);
            activity.startActivityForResult(intent,1);
        }
    }
}
