/*
 * Handles the Delete button in edit mode. It ignores rapid repeat taps, shows a toast when no row
 * is checked, and otherwise opens the batch-delete confirmation.
 */
package com.zalrinor.realplay.favorites;

import android.view.View;

import com.melritro.msight.R;
import com.zalrinor.widget.AppUtils;

class DeleteClickListener implements View.OnClickListener {
    final FavoritesFragment fragment;

    DeleteClickListener(final FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (!AppUtils.isFastClick()) {
            if (this.fragment.adapter.countChecked() <= 0) {
                AppUtils.showToast(this.fragment.getText(R.string.st_tip_check_delete).toString());
            }
            else {
                this.fragment.showDeleteConfirm();
            }
        }
    }
}
