/*
 * Deletes one favorite after the user confirms the prompt opened from its row. It removes the
 * favorite from the database and the adapter, closes the swiped row, and shows the empty view when
 * no rows remain.
 */
package com.zalrinor.realplay.favorites;

import android.content.DialogInterface;
import android.view.View;

import com.zalrinor.channelmanager.ChannelItem;
import com.zalrinor.database.DB_Operators;

class DeleteFavoriteConfirmListener implements DialogInterface.OnClickListener {
    final FavoritesFragment fragment;
    private final DB_Operators database;
    private final ChannelItem favorite;
    private final int position;

    DeleteFavoriteConfirmListener(final FavoritesFragment fragment, final DB_Operators database, final ChannelItem favorite, final int position) {
        this.fragment = fragment;
        this.database = database;
        this.favorite = favorite;
        this.position = position;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.database.DBDelFavoritesByID(this.favorite.getFavoriteId());
        // The position was captured when the prompt opened, so this relies on the list not
        // changing while the dialog is showing.
        this.fragment.adapter.removeNode(this.position);
        this.fragment.adapter.setSwipedPosition(-1);
        this.fragment.adapter.notifyDataSetChanged();
        if (this.fragment.adapter.getCount() <= 0) {
            this.fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
