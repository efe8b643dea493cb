/*
 * Starts a batch deletion once the user confirms it. It counts the checked favorite rows, shows a
 * non-cancelable progress dialog with a 0/total counter, and hands the work to a background thread
 * that reports through the fragment's handler.
 */
package com.zalrinor.realplay.favorites;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.melritro.msight.RootType;
import com.zalrinor.channelmanager.ChannelItem;

class BatchDeleteConfirmListener implements DialogInterface.OnClickListener {
    final FavoritesFragment fragment;

    BatchDeleteConfirmListener(final FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Only checked favorite-root rows are counted, matching the rows the thread deletes.
        // Example: with 5 rows of which 3 are checked, the dialog opens showing (0/3).
        this.fragment.totalCount = 0;
        for (int size = this.fragment.adapter.getCount(), i = 0; i < size; ++i) {
            final ChannelItem node = this.fragment.adapter.getNode(i);
            if (node.getRootType() == RootType.FAVORITES_ROOT && node.isChecked()) {
                this.fragment.totalCount++;
            }
        }
        this.fragment.processedCount = 0;
        this.fragment.progressDialog = ProgressDialog.show(MainFrameActivity.instance, this.fragment.getText(R.string.st_manager_tip_warning), this.fragment.getText(R.string.st_dialog_deleting) + "(" + this.fragment.processedCount + "/" + this.fragment.totalCount + ")", true, false);
        new BatchDeleteThread(this).start();
    }
}
