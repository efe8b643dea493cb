/*
 * Shows the bundled help page in a zoomable WebView built in code. The page is an asset under
 * help/ whose base name comes from the app_help_filename resource; for example, a value of x loads
 * help/x.html from the assets.
 */
package com.zalrinor.usersetting;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melritro.msight.R;

public class HelpFragment extends Fragment {
	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(this.getActivity());
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl("file:///android_asset/help/" + this.getText(R.string.app_help_filename) + ".html");
		return webView;
	}
}
