/*
 * Closes the add-to-favorites screen with a slide transition, without saving and without setting a
 * result code.
 */
package com.zalrinor.realplay.favorites;

import android.view.View;

import com.melritro.msight.R;

class FavoritesAddCancelListener implements View.OnClickListener {
	final FavoritesDeviceAddActivity activity;

	FavoritesAddCancelListener(FavoritesDeviceAddActivity withActivity) {
		activity = withActivity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
		activity.overridePendingTransition(R.anim.anim_slide_in_left, R.anim.slide_out);
	}
}
