/*
 * Handles Cancel on the single-favorite delete prompt by cancelling the dialog, leaving the
 * favorite in the database and the list.
 */
package com.zalrinor.realplay.favorites;

import android.content.DialogInterface;

class DeleteFavoriteCancelListener implements DialogInterface.OnClickListener {
    final FavoritesFragment fragment;

    DeleteFavoriteCancelListener(final FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
