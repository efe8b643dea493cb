/*
 * Handles a click on the delete control of GalleryImageViewActivity by opening a confirmation
 * dialog. The Yes button gets a DeleteConfirmListener and the Cancel button a
 * DeleteCancelListener. Both are given this listener, so they reach the activity through its
 * activity field.
 */
package com.zalrinor.mediacenter;

import com.melritro.msight.R;
import android.app.AlertDialog;
import android.view.View;

class DeleteButtonClickListener implements android.view.View.OnClickListener
{
    final GalleryImageViewActivity activity;

    DeleteButtonClickListener(GalleryImageViewActivity parentActivity)
    {
        activity = parentActivity;
    }

    @Override
    public void onClick(View arg0)
    {
        // With no current media item there is nothing to delete, so the click is ignored and no
        // dialog appears.
        if(activity.mediaList != null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getText(R.string.warning_title))
                    .setMessage(activity.getText(R.string.delete_file_message))
                    .setPositiveButton(activity.getText(R.string.button_yes),
                                        new DeleteConfirmListener(this))
                    .setNegativeButton(activity.getText(R.string.button_cancel),
                                        new DeleteCancelListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
