/*
 * Deletes each checked favorite-root row away from the UI thread, removing it from both the
 * database and the adapter. It posts one progress message per row and one finish message at the
 * end.
 */
package com.zalrinor.realplay.favorites;

import android.os.Message;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.RootType;
import com.zalrinor.channelmanager.ChannelItem;
import com.zalrinor.database.DB_Operators;

class BatchDeleteThread extends Thread {
    final BatchDeleteConfirmListener listener;

    BatchDeleteThread(final BatchDeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Walk backwards so removing a node does not shift the indices still to visit
        for (int i = this.listener.fragment.adapter.getCount() - 1; i >= 0; --i) {
            final ChannelItem node = this.listener.fragment.adapter.getNode(i);
            if (node.getRootType() == RootType.FAVORITES_ROOT && node.isChecked()) {
                final FavoritesFragment fragment = this.listener.fragment;
                // The counter is raised and the progress message is sent before the delete, so the
                // dialog counts a row while it is still being removed. With 3 checked rows the
                // steps are 1/3, 2/3 and 3/3.
                ++fragment.processedCount;
                final Message message = this.listener.fragment.handler.obtainMessage(2049);
                this.listener.fragment.handler.sendMessage(message);
                DB_Operators.getInstance(MainFrameActivity.instance).DBDelFavoritesByID(node.getFavoriteId());
                this.listener.fragment.adapter.removeNode(i);
            }
        }
        final Message message = this.listener.fragment.handler.obtainMessage(2050);
        this.listener.fragment.handler.sendMessage(message);
    }
}
