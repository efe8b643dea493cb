/*
 * On popup dismissal, detaches the popup's content view from its parent, drops the fragment's
 * favoritesPopup reference and clears the snapshot button's selected state.
 */
package com.zalrinor.realplay;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final RealPlayFragment owner;
    private final View popupView;

    PopupDismissListener(RealPlayFragment owner, View popupView) {
        this.owner = owner;
        this.popupView = popupView;
    }

    @Override
    public void onDismiss() {
        if(popupView.getParent() != null) {
            ((ViewGroup)popupView.getParent()).removeView(this.popupView);
        }

        if(owner.favoritesPopup != null) {
            owner.favoritesPopup = null;
        }

        RealPlayFragment.controlBar.snapshotButton.setSelected(false);
    }
}
