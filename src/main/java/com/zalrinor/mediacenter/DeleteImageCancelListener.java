/*
 * Cancel-button handler for the fragment's delete dialog built by DeleteImageClickListener; it
 * cancels the dialog and changes nothing else.
 */
package com.zalrinor.mediacenter;

import android.content.DialogInterface;

class DeleteImageCancelListener implements DialogInterface.OnClickListener
{
    final DeleteImageClickListener parent;

    DeleteImageCancelListener(DeleteImageClickListener parentListener)
    {
        parent = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Dismiss the dialog
        dialog.cancel();
    }
}
