// Stand-in for the activity helper of jfeinstein10's SlidingMenu library: puts the activity's content view into a SlidingMenu whose menu is the behind view.
package com.jeremyfeinstein.slidingmenu.lib.a;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class c {

	private static final String KEY_MENU_SHOWING = "SlidingMenu.menuShowing";

	private final Activity activity;
	private SlidingMenu slidingMenu;
	private View aboveView;
	private boolean slidingActionBarEnabled;
	private boolean attached;

	public c(Activity activity) {
		this.activity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		slidingMenu = new SlidingMenu(activity);
	}

	/** Moves the content into the sliding menu once the activity has set both views in onCreate. */
	public void onPostCreate(Bundle savedInstanceState) {
		attach();
		if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_MENU_SHOWING)) {
			slidingMenu.showMenu(false);
		} else {
			slidingMenu.showContent(false);
		}
	}

	private void attach() {
		ViewGroup host;
		View sliding;
		if (slidingActionBarEnabled) {
			// the whole window, title included, slides
			host = (ViewGroup) activity.getWindow().getDecorView();
			sliding = host.getChildAt(0);
		} else {
			host = (ViewGroup) aboveView.getParent();
			sliding = aboveView;
		}
		int index = host.indexOfChild(sliding);
		host.removeView(sliding);
		slidingMenu.setContent(sliding);
		host.addView(slidingMenu, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		attached = true;
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(KEY_MENU_SHOWING, slidingMenu.isMenuShowing());
	}

	/** Finds views of the menu while it is not yet in the window. */
	public View findViewById(int id) {
		if (slidingMenu == null) {
			return null;
		}
		return slidingMenu.findViewById(id);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** The back key closes a shown menu. */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			slidingMenu.showContent(true);
			return true;
		}
		return false;
	}

	/** Takes the view the activity shows as its content; a later one replaces it in the menu. */
	public void registerAboveContentView(View view, ViewGroup.LayoutParams params) {
		aboveView = view;
		if (attached && !slidingActionBarEnabled) {
			attach();
		}
	}

	public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
		view.setLayoutParams(params);
		slidingMenu.setMenu(view);
	}

	/** Whether the whole window slides with the content (true) or only the content view (false). */
	public void setSlidingActionBarEnabled(boolean enabled) {
		slidingActionBarEnabled = enabled;
	}

	public void toggle() {
		slidingMenu.toggle(true);
	}

	public void showContent() {
		slidingMenu.showContent(true);
	}

	public void showSecondaryMenu() {
		slidingMenu.showSecondaryMenu(true);
	}

	public void showMenu() {
		slidingMenu.showMenu(true);
	}
}
