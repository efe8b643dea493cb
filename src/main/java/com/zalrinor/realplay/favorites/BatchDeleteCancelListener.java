/*
 * Handles Cancel on the batch-delete confirmation by cancelling the dialog, so nothing is deleted
 * and checked rows stay checked.
 */
package com.zalrinor.realplay.favorites;

import android.content.DialogInterface;

class BatchDeleteCancelListener implements DialogInterface.OnClickListener {
    final FavoritesFragment fragment;

    BatchDeleteCancelListener(final FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
