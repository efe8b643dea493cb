/*
 * Runs on the handler's thread and applies the batch-delete thread's messages to the fragment's
 * UI. A progress message rewrites the dialog text from the shared counters. The finish message
 * leaves edit mode, closes the dialog and shows the empty view if no rows are left.
 */
package com.zalrinor.realplay.favorites;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melritro.msight.R;

class FavoritesHandler extends Handler {
    final FavoritesFragment fragment;

    FavoritesHandler(final FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            default:
                break;
            // Batch deletion progress update
            case 2049: {
                // The counter is read when the message is handled, not when it was sent, so fast
                // deletes can skip numbers, for example jumping from 1/3 to 3/3.
                if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
                    this.fragment.progressDialog.setMessage(new StringBuilder().append(this.fragment.getText(R.string.st_dialog_deleting)).append("(")
                            .append(this.fragment.processedCount).append("/").append(this.fragment.totalCount).append(")")
                            .toString());
                    break;
                }
                break;
            }
            // Batch deletion finished
            case 2050: {
                this.fragment.hideEditBar();
                if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
                    this.fragment.progressDialog.dismiss();
                }
                if (this.fragment.adapter.getCount() <= 0) {
                    this.fragment.emptyView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }
}
