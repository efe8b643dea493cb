/*
 * Toggles between checking and unchecking all rows in edit mode. If any row is unchecked, it
 * selects all and shows the cancel image with the title (n/n); otherwise it clears all and shows
 * select-all with (0/n). Rapid repeat taps are ignored.
 */
package com.zalrinor.realplay.favorites;

import android.view.View;

import com.melritro.msight.R;
import com.zalrinor.widget.AppUtils;

class SelectAllClickListener implements View.OnClickListener {
    final FavoritesFragment fragment;

    SelectAllClickListener(final FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (!AppUtils.isFastClick()) {
            // Example: with 5 of 5 rows checked the tap clears all, while with 4 of 5 checked it
            // selects all.
            if (this.fragment.adapter.countChecked() < this.fragment.adapter.getCount()) {
                this.fragment.adapter.selectAll();
                this.fragment.setSelectButtonBackground(R.drawable.cancel_bt);
                this.fragment.setActivityTitle(String.valueOf(this.fragment.getText(R.string.st_btn_favorites)) + "(" + this.fragment.adapter.getCount() + "/" + this.fragment.adapter.getCount() + ")");
            }
            else {
                this.fragment.adapter.deselectAll();
                this.fragment.setSelectButtonBackground(R.drawable.select_all_bt);
                this.fragment.setActivityTitle(String.valueOf(this.fragment.getText(R.string.st_btn_favorites)) + "(0/" + this.fragment.adapter.getCount() + ")");
            }
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}
