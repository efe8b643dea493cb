/*
 * Handles Save on the add-favorite dialog. The typed name is rejected with a toast when it is
 * empty or already stored. Otherwise a favorite with an empty ID list is written to the database,
 * and the fragment reloads its list from the database and refreshes it.
 */
package com.zalrinor.realplay.favorites;

import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.database.DB_MsFavorites;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.widget.AppUtils;

class AddFavoriteConfirmListener implements DialogInterface.OnClickListener {
    final FavoritesFragment fragment;
    private final DB_Operators database;

    AddFavoriteConfirmListener(final FavoritesFragment fragment, final DB_Operators database) {
        this.fragment = fragment;
        this.database = database;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        ((InputMethodManager)MainFrameActivity.instance.getSystemService("input_method")).hideSoftInputFromWindow(this.fragment.nameInput.getWindowToken(), 0);
        final String name = this.fragment.nameInput.getText().toString();
        // An empty name gets a toast, but a name made only of spaces has a length above zero and
        // is accepted.
        if (name != null && name.length() > 0) {
            if (this.database.DBIsFavoritesNameExist(name)) {
                AppUtils.showToast(this.fragment.getText(R.string.st_tip_favorites_name_exist).toString());
            }
            else {
                this.database.DBAddFavorites(new DB_MsFavorites(name, ""));
                // The list is reloaded before the adapter is notified, so the adapter sees the new
                // favorite. The empty view is hidden because at least one favorite now exists.
                this.fragment.loadFavorites();
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.emptyView.setVisibility(View.GONE);
                dialog.dismiss();
            }
        }
        else {
            AppUtils.showToast(this.fragment.getText(R.string.st_tip_favorites_empty_name).toString());
        }
    }
}
