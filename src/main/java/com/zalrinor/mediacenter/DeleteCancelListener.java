/*
 * Cancel-button handler for the delete dialog built by DeleteButtonClickListener; it only cancels
 * the dialog and leaves files and the selection as they were.
 */
package com.zalrinor.mediacenter;

import android.content.DialogInterface;

class DeleteCancelListener implements android.content.DialogInterface.OnClickListener
{
    final DeleteButtonClickListener parent;

    DeleteCancelListener(DeleteButtonClickListener parentListener)
    {
        parent = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1)
    {
        dialog.cancel();
    }
}
