/*
 * Close button handler that sets result code 1 with an empty intent and finishes the search
 * activity, as the confirm button does.
 */
package com.zalrinor.devicemanager.onvifsearch;

import android.content.Intent;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final SearchActivity activity;

    CloseClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        activity.setResult(1, intent);
        activity.finish();
    }
}
