/*
 * Fragment counterpart of DeleteButtonClickListener. A click on the delete button of
 * GalleryImageFragment opens a Yes/Cancel confirmation dialog whose buttons get a
 * DeleteImageConfirmListener and a DeleteImageCancelListener.
 */
package com.zalrinor.mediacenter;

import com.melritro.msight.R;
import android.app.AlertDialog;
import android.view.View;

import com.melritro.msight.MainFrameActivity;

class DeleteImageClickListener implements View.OnClickListener
{
    final GalleryImageFragment fragment;

    DeleteImageClickListener(GalleryImageFragment parentFragment)
    {
        fragment = parentFragment;
    }

    @Override
    public void onClick(View v)
    {
        // No dialog is shown while the fragment has no current item.
        if(fragment.currentItem != null)
        {
            // Ask confirmation for deletion of source file
            AlertDialog.Builder builder = new AlertDialog.Builder(MainFrameActivity.instance);
            // The dialog uses MainFrameActivity.instance as its context, while its strings come
            // from the fragment's resources.
            builder.setTitle(fragment.getText(R.string.warning_title))
                    .setMessage(fragment.getText(R.string.delete_file_message))
                    .setPositiveButton(fragment.getText(R.string.button_yes),
                        new DeleteImageConfirmListener(this))
                    .setNegativeButton(fragment.getText(R.string.button_cancel),
                        new DeleteImageCancelListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
