package com.zalrinor.realplay.favorites;

import android.view.View;

class FavoritesAddCancelListener implements View.OnClickListener {
	final FavoritesDeviceAddActivity activity;

	FavoritesAddCancelListener(FavoritesDeviceAddActivity withActivity) {
		activity = withActivity;
	}

	@Override
	public void onClick(View arg0) {
		// The transition is set after finish so the closing animation replaces the default one.
		activity.finish();
		activity.overridePendingTransition(2130968579, 2130968583);
	}
}
