/*
 * Shows a settings screen topped by a header bar: a hidden left button, a fixed title and a close
 * button that finishes the activity. Below the header sits a TabHost with two tabs, Save Path and
 * Language, each backed by a layout already in the content view.
 */
package com.zalrinor.usersetting;

import com.melritro.msight.R;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

public class PathLanguageActivity extends Activity {
	
	// header bar views
	private Button leftButton; // 左侧按钮
	private TextView titleText; // 标题文本
	private Button closeButton; // 关闭按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_path_language);
		leftButton = (Button)findViewById(R.id.left_button);
		leftButton.setVisibility(View.INVISIBLE);
		titleText = (TextView)findViewById(R.id.title_text);
		titleText.setText("Basic Setting");

		closeButton = (Button)findViewById(R.id.right_button);
		closeButton.setBackgroundResource(R.drawable.close);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(new ActivityCloseClickListener(this));
		
		final TabHost tabHost = (TabHost) findViewById(R.id.mytabhost);
		// setup must run before addTab when the TabHost is found by id rather than hosted by a
		// TabActivity.
		tabHost.setup();
		tabHost.addTab(tabHost.newTabSpec("tabpath").setIndicator("Save Path")
				.setContent(R.id.tablayout_path));
		tabHost.addTab(tabHost.newTabSpec("tablanguage").setIndicator("Language")
				.setContent((R.id.tablayout_language)));
		for (int i = 0 ; i < tabHost.getTabWidget().getChildCount() ; i ++){
			View view = tabHost.getTabWidget().getChildAt(i);	
			LayoutParams lp=view.getLayoutParams();
			// Sets each tab indicator's height to 50 pixels by changing its existing LayoutParams
			// object in place.
			lp.height = 50;
		}
	}

}
