/*
 * Handles Cancel on the add-favorite dialog by closing it and clearing the shared name field, so
 * the next opening starts empty.
 */
package com.zalrinor.realplay.favorites;

import android.content.DialogInterface;

class AddFavoriteCancelListener implements DialogInterface.OnClickListener {
    final FavoritesFragment fragment;

    AddFavoriteCancelListener(final FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
        this.fragment.nameInput.setText("");
    }
}
