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

	public void a(Bundle savedInstanceState) {
		// The library helper inflates its SlidingMenu from a layout resource, but this stub
		// constructs a bare one.
		slidingMenu = new SlidingMenu(activity);
	}

	/** Moves the content into the sliding menu once the activity has set both views in onCreate. */
	public void b(Bundle savedInstanceState) {
		// The library throws IllegalStateException if either view was never set, but this stub
		// checks neither, so a missing content view fails on a null parent instead.
		attach();
		if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_MENU_SHOWING)) {
			slidingMenu.a(false);
		} else {
			slidingMenu.c(false);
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
		slidingMenu.putAbove(sliding);
		host.addView(slidingMenu, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		attached = true;
	}

	public void c(Bundle outState) {
		outState.putBoolean(KEY_MENU_SHOWING, slidingMenu.f());
	}

	/** Finds views of the menu while it is not yet in the window. */
	public View a(int id) {
		if (slidingMenu == null) {
			return null;
		}
		return slidingMenu.findViewById(id);
	}

	public SlidingMenu a() {
		return slidingMenu;
	}

	/** The back key closes a shown menu. */
	public boolean a(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.f()) {
			slidingMenu.c(true);
			return true;
		}
		return false;
	}

	/** Takes the view the activity shows as its content; a later one replaces it in the menu. */
	public void a(View view, ViewGroup.LayoutParams params) {
		aboveView = view;
		if (attached && !slidingActionBarEnabled) {
			attach();
		}
	}

	public void b(View view, ViewGroup.LayoutParams params) {
		view.setLayoutParams(params);
		slidingMenu.putBehind(view);
	}

	/** Whether the whole window slides with the content (true) or only the content view (false). */
	public void a(boolean enabled) {
		slidingActionBarEnabled = enabled;
	}

	/** Shows the menu, or the content while the menu is shown. */
	public void b() {
		if (slidingMenu.f()) {
			slidingMenu.c(true);
		} else {
			slidingMenu.a(true);
		}
	}

	public void c() {
		slidingMenu.c(true);
	}

	/** No second menu lives here: shows the content. */
	public void d() {
		slidingMenu.c(true);
	}

	public void e() {
		slidingMenu.a(true);
	}
}
