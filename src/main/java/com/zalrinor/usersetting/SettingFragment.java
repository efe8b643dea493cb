/*
 * Settings screen with two tabs, about and help, plus rows for the user guide, an update check and
 * a contact popup. onCreateView inflates the layout, and initViews then fills the header texts,
 * the red update dot and the help page. Next, setListeners wires the rows and setupTabs builds the
 * tabs; each step reads views or fields that an earlier step set. The fragment also holds state
 * shared with its helper classes: the open contact popup, the update-check progress dialog and a
 * Handler.
 */
package com.zalrinor.usersetting;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.widget.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@SuppressLint("InflateParams")
public class SettingFragment extends Fragment {
	/**
	 * Set in onCreateView. Every lookup in initViews and setupTabs goes through it, so those
	 * methods must run after inflation.
	 */
	public View rootView = null;
	private TextView titleView;
	private TextView subtitleView;
	private TextView linkView;
	private LinearLayout aboutLayout;
	private LinearLayout helpLayout;
	/**
	 * Package-visible so ContactPopupListener can anchor the popup to it and read its measured
	 * width.
	 */
	LinearLayout contactLayout;
	private WebView helpWebView;
	/**
	 * tabHost and tabWidget are shared with TabChangeListener, which restyles the tabs by index.
	 */
	TabHost tabHost;
	TabWidget tabWidget;
	/**
	 * Made visible when the saved update_red_new_flag is true; UpdateRedDotClickListener hides it
	 * and clears the flag.
	 */
	ImageView redDotView;
	/**
	 * Tab labels by tab index. They are filled in onCreateView just before setupTabs, which reads
	 * tabTitles[i] for each tab child.
	 */
	private String[] tabTitles = null;

	/**
	 * Strip fields of TabWidget found by reflection in setupTabs. A failure there is printed, and
	 * the tabs keep their default strips.
	 */
	private Field leftStripField, rightStripField;
	/**
	 * Icon pairs indexed by tab position, 0 for about and 1 for help, in the order the tabs are
	 * added. Both arrays need an entry for every tab child.
	 */
	int[] tabIconsNormal = { R.drawable.set_about_default, R.drawable.set_help_default };
	int[] tabIconsSelected = { R.drawable.set_about_select, R.drawable.set_help_select };

	private View createTabView(String text, int id) {
		LinearLayout layout = new LinearLayout(MainFrameActivity.instance);
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView img = new ImageView(MainFrameActivity.instance);
		img.setImageResource(id);
		layout.addView(img, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		TextView textView = new TextView(MainFrameActivity.instance);
		textView.setGravity(Gravity.CENTER);
		textView.setSingleLine(true);
		textView.setTextSize(12);
		textView.setTextColor(Color.BLACK);
		textView.setText(text);
		layout.addView(textView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return layout;
	}

	/**
	 * The switch is skipped silently when the activity instance is null.
	 */
	final void openFragment(Fragment fragment) {
		if (MainFrameActivity.instance != null) {
			MainFrameActivity.instance.switchFragment(fragment);
		}
	}

	private void initViews() {
		// The company name is drawn at 1.9 times the view's text size and in the msight_red
		// colour.
		String s1 = MainFrameActivity.instance.getResources().getString(R.string.company);
		SpannableString ss = new SpannableString(s1);
		ss.setSpan(new RelativeSizeSpan(1.9f), 0, s1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		titleView = (TextView) rootView.findViewById(R.id.title);
		titleView.setTextColor(MainFrameActivity.instance.getResources().getColor(R.color.msight_red));
		titleView.setText(ss);
		titleView.setMovementMethod(LinkMovementMethod.getInstance());
		// 让链接可以被点击

		CharSequence temp = getText(R.string.title_zalrinor);
		ss = new SpannableString(temp);
		ss.setSpan(new RelativeSizeSpan(1.0f), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		subtitleView = (TextView) rootView.findViewById(R.id.subTitle);
		subtitleView.setTextColor(Color.rgb(116, 116, 116));
		subtitleView.setText(ss);
		subtitleView.setMovementMethod(LinkMovementMethod.getInstance());
		// 让链接可以被点击

		CharSequence copyright = getText(R.string.copyright);
		ss = new SpannableString(copyright);
		// Only the last 17 characters become the website link. For a 40-character text the span
		// runs from 23 to 40; a text shorter than 17 characters makes the start negative, and
		// setSpan throws.
		ss.setSpan(new URLSpan(MainFrameActivity.instance.getResources().getString(R.string.company_website)), ss.length() - 17, ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		linkView = (TextView) rootView.findViewById(R.id.copyright);
		linkView.setText(ss);
		// LinkMovementMethod is what makes the URLSpan respond to taps.
		linkView.setMovementMethod(LinkMovementMethod.getInstance());

		aboutLayout = (LinearLayout) rootView.findViewById(R.id.layout_about);
		helpLayout = (LinearLayout) rootView.findViewById(R.id.layout_help);

		redDotView = (ImageView) helpLayout.findViewById(R.id.update_dot);
		SharedPreferences shares = MainFrameActivity.instance.getSharedPreferences("mydata", Context.MODE_PRIVATE);
		// A missing key reads as false, so the dot is only forced visible after the flag was saved
		// as true.
		boolean isRedNew = shares.getBoolean("update_red_new_flag", false);
		if (isRedNew) {
			redDotView.setVisibility(ImageView.VISIBLE);
		}

		contactLayout = (LinearLayout) rootView.findViewById(R.id.layout_contact);

		helpWebView = (WebView) rootView.findViewById(R.id.webview_help);
		// The same asset help page as HelpFragment, shown inline in the help tab with zoom
		// enabled.
		helpWebView.loadUrl("file:///android_asset/help/" + getText(R.string.app_help_filename) + ".html");
		helpWebView.getSettings().setSupportZoom(true);
		helpWebView.getSettings().setBuiltInZoomControls(true);
		
		
	}

	private void setListeners() {
		// The about row opens the guide, the help row clears the update dot and checks for
		// updates, and the contact row opens the popup.
		aboutLayout.setOnClickListener(new OpenUserGuideListener(this));
		helpLayout.setOnClickListener(new UpdateRedDotClickListener(this));
		contactLayout.setOnClickListener(new ContactPopupListener(this));
	}

	// Opens the notification panel through the hidden StatusBarManager API
	final void expandStatusBar() {
		// Up to API 16 the code looks up a method named expand, and above that
		// expandNotificationsPanel. The service is fetched by the string name statusbar and called
		// only through reflection.
		int sdkVersion = Build.VERSION.SDK_INT;
		// All reflection steps sit in one try. Any failure, such as a missing method, is
		// swallowed, and the panel stays as it was.
		try {
			Object service = MainFrameActivity.instance.getSystemService("statusbar");
			Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
			// Nothing is invoked when no statusbar service is returned.
			if (service != null) {
				Method expand = null;
				if (sdkVersion <= 16) {
					expand = statusbarManager.getMethod("expand");
					expand.setAccessible(true);
					expand.invoke(service);
				} else {
					expand = statusbarManager.getMethod("expandNotificationsPanel");
				}
				expand.setAccessible(true);
				expand.invoke(service);
			}
		} catch (Exception ex) {

		}
	}

	private void setupTabs() {
		tabHost = (TabHost) rootView.findViewById(R.id.tabhost);
		tabWidget = (TabWidget) rootView.findViewById(android.R.id.tabs);
		// setup() must run before addTab on a TabHost found by id rather than hosted by a
		// TabActivity.
		tabHost.setup();
		tabHost.bringToFront();
		// The indicators are empty strings; the icon and label come from createTabView in the loop
		// below.
		tabHost.addTab(tabHost.newTabSpec("tababout").setIndicator("").setContent(R.id.tab_about));
		tabHost.addTab(tabHost.newTabSpec("tabhelp").setIndicator("").setContent(R.id.tab_help));

		// replace the tab strip drawables through reflection
		int verson = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
		// At API 7 and below the code looks up mBottomLeftStrip and mBottomRightStrip, and above
		// that mLeftStrip and mRightStrip. A lookup or set failure in either branch is caught and
		// printed.
		if (verson <= 7) {
			try {
				leftStripField = tabWidget.getClass().getDeclaredField("mBottomLeftStrip");
				rightStripField = tabWidget.getClass().getDeclaredField("mBottomRightStrip");
				if (!leftStripField.isAccessible()) {
					leftStripField.setAccessible(true);
				}
				if (!rightStripField.isAccessible()) {
					rightStripField.setAccessible(true);
				}
				leftStripField.set(tabWidget, this.getResources().getDrawable(R.drawable.tabwidget_left_on));
				rightStripField.set(tabWidget, this.getResources().getDrawable(R.drawable.tabwidget_left_on));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				leftStripField = tabWidget.getClass().getDeclaredField("mLeftStrip");
				rightStripField = tabWidget.getClass().getDeclaredField("mRightStrip");
				if (!leftStripField.isAccessible()) {
					leftStripField.setAccessible(true);
				}
				if (!rightStripField.isAccessible()) {
					rightStripField.setAccessible(true);
				}
				leftStripField.set(tabWidget, this.getResources().getDrawable(R.drawable.tabwidget_left_on));
				rightStripField.set(tabWidget, this.getResources().getDrawable(R.drawable.tabwidget_left_on));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// One pass per tab child, so each index i must be valid in tabTitles and in both icon
		// arrays.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			RelativeLayout tabLayout = (RelativeLayout) tabWidget.getChildAt(i);

			tabLayout.addView(createTabView(tabTitles[i], tabIconsNormal[i]), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// Converts 50dp to pixels for this screen, for example 100 at density 2.0, which is
			// then truncated to int for the tab height.
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, this.getResources().getDisplayMetrics());
			tabLayout.getLayoutParams().height = (int) px;
			if (tabHost.getCurrentTab() == i) {
				tabLayout.setBackgroundResource(R.drawable.tabs_bg_selected);
				// Child 2 of the tab is expected to be the layout added above, and its child 0 is
				// the icon.
				LinearLayout linearlayout = (LinearLayout) tabLayout.getChildAt(0 + 2);
				ImageView icon = (ImageView) linearlayout.getChildAt(0);
				icon.setImageResource(tabIconsSelected[i]);
			} else {
				tabLayout.setBackgroundResource(R.drawable.tabs_bg_normal);
				LinearLayout linearlayout = (LinearLayout) tabLayout.getChildAt(0 + 2);
				ImageView icon = (ImageView) linearlayout.getChildAt(0);
				icon.setImageResource(tabIconsNormal[i]);
			}
		}
		// Registered after the first styling pass, so later tab switches restyle through
		// TabChangeListener.
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
	}

	/**
	 * check update in a background thread
	 */
	public void checkUpdate() {
		// A new check starts only when AppUtils.isFastClick returns false.
		if (!AppUtils.isFastClick()) {
			// Indeterminate, non-cancelable dialog kept in progressDialog. The result runnables
			// dismiss it if it is still showing.
			progressDialog = ProgressDialog.show(MainFrameActivity.instance, "", getText(R.string.checknewversion), true, false);
			new CheckUpdateThread(this).start();
		}
	}

	/**
	 * @category LifeCircle
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Clears the activity's waiting flag once a mail chooser started with request code 1 or 2
		// returns.
		MainFrameActivity.instance.waitingForResult = false;
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * @category LifeCircle
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the host activity to portrait as soon as this fragment is created.
		MainFrameActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_setting, container, false);
		initViews();
		setListeners();
		// The titles must exist before setupTabs, which indexes them per tab.
		tabTitles = new String[] { (String) getText(R.string.tab_caption_info), (String) getText(R.string.tab_caption_help) };
		setupTabs();
		// The activity is told only after the views, listeners and tabs are ready.
		MainFrameActivity.instance.onFragmentViewCreated();

		return rootView;
	}

	@Override
	public void onPause() {
		// Dismissing here runs PopupDismissListener, which also nulls the field. The field is
		// cleared either way, so no popup outlives the pause.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		popupWindow = null;
		super.onPause();
	}

	/**
	 * The open contact popup, set by ContactPopupListener and cleared on dismiss and in onPause.
	 */
	PopupWindow popupWindow = null;
	/**
	 * Bound to the looper of the thread that constructs the fragment.
	 */
	public Handler handler = new Handler();
	/**
	 * Update-check progress dialog, set in checkUpdate and dismissed by the result runnables.
	 */
	ProgressDialog progressDialog;

	
}
