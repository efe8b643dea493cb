/*
 * Restyles every tab whenever the selection changes: the current tab gets the selected background
 * and icon, and the others get the normal ones. The tabId argument is not read. The current index
 * comes from tabHost, and the icons come from the fragment's arrays by that index.
 */
package com.zalrinor.usersetting;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.melritro.msight.R;

class TabChangeListener implements TabHost.OnTabChangeListener {
	final SettingFragment fragment;

	TabChangeListener(SettingFragment settingFragment) {
		fragment = settingFragment;
	}

	@Override
	public void onTabChanged(String tabId) {
		for (int i = 0; i < fragment.tabWidget.getChildCount(); i++) {
			RelativeLayout tabLayout = (RelativeLayout) fragment.tabWidget.getChildAt(i);
			if (fragment.tabHost.getCurrentTab() == i) {
				tabLayout.setBackgroundResource(R.drawable.tabs_bg_selected);
				// Uses the same child layout that setupTabs builds: index 2 is the view from
				// createTabView, and its child 0 is the icon.
				LinearLayout linearlayout = (LinearLayout) tabLayout.getChildAt(0 + 2);
				ImageView icon = (ImageView) linearlayout.getChildAt(0);
				icon.setImageResource(fragment.tabIconsSelected[i]);
			} else {
				tabLayout.setBackgroundResource(R.drawable.tabs_bg_normal);
				LinearLayout linearlayout = (LinearLayout) tabLayout.getChildAt(0 + 2);
				ImageView icon = (ImageView) linearlayout.getChildAt(0);
				icon.setImageResource(fragment.tabIconsNormal[i]);
			}
		}
	}
}
