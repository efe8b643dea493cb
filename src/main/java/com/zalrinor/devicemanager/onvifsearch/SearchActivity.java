/*
 * Screen that finds ONVIF devices through a native search and lets the user add them to the camera
 * database. startSearch resets the result fields and starts a DiscoveryThread, whose worker
 * threads fill foundDevices, tick progress and post to the SearchHandler, which builds the list
 * from results. The fields are package-visible because the listeners, threads and handler read and
 * write them directly, several of them from background threads. A device's type holds its state: 1
 * for already stored or just added, 0 for new, -1 for a failed add.
 */
package com.zalrinor.devicemanager.onvifsearch;

import com.melritro.msight.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melritro.msight.MainFrameActivity;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.userguide.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity
{
	EditText usernameInput;
	EditText passwordInput;
	ProgressDialog searchProgressDialog;
	ProgressDialog addProgressDialog;
	CheckBox selectAllBox;
	TextView summaryText;
	private TextView totalText;
	private TextView selectedText;
	private TextView failedText;
	private Button confirmButton;
	private TextView titleText;
	private Button refreshButton;
	private Button addButton;
	private Button closeButton;
	Handler handler;
	/**
	 * Search progress in percent, set to 0 by the watcher thread and raised by the handler in
	 * steps of 5.
	 */
	int progress;
	boolean debugLogging = WelcomeActivity.debugMode;
	String logTag = "SearchActivity";
	boolean selectAll = false;
	/**
	 * Null until the native search returns; startSearch resets it so the watcher waits for the new
	 * round.
	 */
	String[] foundDevices = null;
	/**
	 * Set by the search thread when the native search returns null.
	 */
	boolean searchFailed = false;
	/**
	 * Parsed devices, rebuilt by loadResults and handed to a new adapter when the list is shown.
	 */
	List results = new ArrayList();
	DeviceListAdapter adapter = null;
	ListView listView = null;
	LinearLayout listContainer = null;
	/**
	 * Checked rows to add, used as the denominator of the add progress text.
	 */
	int totalSelected = 0;
	int addedCount = 0;

	private final int MSG_SEARCH_FINISHED = 256;
	private final int MSG_LIST_READY = 257;
	private final int MSG_PROGRESS = 258;
	private final int MSG_ADD_PROGRESS = 260;

	private void initViews()
	{
		// The ListView is created in code and attached to listContainer only when results arrive.
		this.listView = new ListView(this);
		this.selectAllBox = ((CheckBox)findViewById(R.id.select_all_checkBox));
		this.summaryText = ((TextView)findViewById(R.id.devices_num_title));
		this.confirmButton = ((Button)findViewById(R.id.btn_right));
		this.confirmButton.setBackgroundResource(R.drawable.orange_background);
		this.titleText = ((TextView)findViewById(R.id.show_page_title));
		this.titleText.setText(getText(R.string.device_search));
		this.refreshButton = ((Button)findViewById(R.id.btn_rescan));
		this.refreshButton.setBackgroundResource(R.drawable.refresh_background);
		this.refreshButton.setVisibility(View.VISIBLE);
		this.listContainer = ((LinearLayout)findViewById(R.id.onvif_list));
		this.usernameInput = ((EditText)findViewById(R.id.username_value));
		this.passwordInput = ((EditText)findViewById(R.id.password_value));
		this.addButton = ((Button)findViewById(R.id.btn_add));
		this.closeButton = ((Button)findViewById(R.id.btn_close));
		this.totalText = ((TextView)findViewById(R.id.total_count));
		this.selectedText = ((TextView)findViewById(R.id.selected_count));
		this.failedText = ((TextView)findViewById(R.id.failed_count));
	}

	/**
	 * Native search that takes the discovery handle and the round's UUID and returns one string
	 * per device, or null, which the search thread treats as failure.
	 */
	public native String[] SearchDevice(long handle, String uuid);

	final void startSearch()
	{
		// Both result fields are cleared before the threads start, because a leftover value from
		// the last round would end the watcher's wait at once.
		this.searchFailed = false;

		this.summaryText.setText("  ONVIF-0 " + getText(R.string.devices_found));
		this.totalText.setText("" + 0);
		this.selectedText.setText("" + 0);
		this.failedText.setText("" + 0);

		this.foundDevices = null;
		// Indeterminate, non-cancelable dialog whose percent text the handler updates on each
		// message 258.
		this.searchProgressDialog = ProgressDialog.show(this, getText(R.string.alert_dlg_title4), getText(R.string.oper_doing) + "(" + 0 + "%)", true, false);

		DiscoveryThread discoveryThread = new DiscoveryThread(this);
		discoveryThread.start();
	}

	public void loadResults()
	{
		// Cleared first so a rescan does not append to the previous round.
		this.results.clear();
		DB_Operators dbOperators = DB_Operators.getInstance(this);
		if (this.foundDevices != null)
		{
			// each entry is "ip:port:name"
			for (int i = 0; i < this.foundDevices.length; i++)
			{
				// For example, A:80:B gives ip A, port 80 and name B. A port that is not a number
				// throws NumberFormatException.
				String[] parts = this.foundDevices[i].split(":");
				int port = Integer.parseInt(parts[1]);
				String ip = parts[0];
				String name = parts[2];
				OnvifDevice device = new OnvifDevice();
				device.setIp(ip);
				device.setPort(port);
				device.setName(name);
				// Devices already stored with this ip, port and type 0 are shown checked and
				// marked 1. The row click then ignores them, and the add pass skips them.
				if (dbOperators.DBIsCamExistByIp_PortAndType(ip, port, 0)) {
					device.setType(1);
					device.setUnavailable(true);
					device.setChecked(true);
				}else {
					device.setType(0);
					device.setUnavailable(false);
					device.setChecked(false);
				}
				device.setIconResId(R.drawable.check_disable);
				device.setAltIconResId(R.drawable.device_icon_h);
				this.results.add(device);
			}
		}
	}

	public void updateSelectAll(int state)
	{
		// The normal drawable is restored first. Any state other than 1 leaves the box unchecked,
		// and only state 0 switches to the unselected look.
		this.selectAllBox.setButtonDrawable(R.drawable.custom_checkbox2);
		if (state == 1)
		{
			this.selectAllBox.setChecked(true);
			this.selectAll = true;
		}else {
			this.selectAllBox.setChecked(false);
			this.selectAll = false;
		}

		if (state == 0)
			this.selectAllBox.setButtonDrawable(R.drawable.checkbox_unselected);
	}

	final void updateCounts()
	{
		// undelete counts type 1 rows and is shown in the selected field. For example, five rows
		// with two of type 1 and one of -1 show 5, 2 and 1.
		int total = 0;
		int undelete = 0;
		int failed = 0;

		for (int i = 0; i < this.adapter.getCount(); i++)
		{
			total++;
			if(((OnvifDevice)this.adapter.getItem(i)).getType() == 1)
			{
				undelete++;
			}else if(((OnvifDevice)this.adapter.getItem(i)).getType() == -1)
			{
				failed ++;
			}
		}

		this.totalText.setText("" + total);
		this.selectedText.setText("" + undelete);
		this.failedText.setText("" + failed);
	}

	public void dismissSearchProgress()
	{
		// The dialog is dismissed only if it is showing, and the field is cleared, so a second
		// call does nothing.
		if ((this.searchProgressDialog != null) && (this.searchProgressDialog.isShowing())){
			this.searchProgressDialog.dismiss();
		}
		this.searchProgressDialog = null;
	}

	/**
	 * Runs on each list build, replacing earlier listeners with new ones bound to this activity.
	 */
	public void bindListeners()
	{
		this.selectAllBox.setOnClickListener(new SelectAllClickListener(this));
		this.confirmButton.setOnClickListener(new ConfirmClickListener(this));
		this.listView.setOnItemClickListener(new ItemClickListener(this));
		this.refreshButton.setOnClickListener(new RescanClickListener(this));
		this.addButton.setOnClickListener(new AddClickListener(this));
		this.closeButton.setOnClickListener(new CloseClickListener(this));
	}

	public void onConfigurationChanged(Configuration configuration)
	{
		// Only the language is tracked; a change is copied to MainFrameActivity.instance before
		// the default handling runs.
		if (!configuration.locale.getLanguage().equals(MainFrameActivity.instance.language))
		{
			if (this.debugLogging)
				Log.e(this.logTag, MainFrameActivity.instance.language + "-->" + configuration.locale.getLanguage());
			MainFrameActivity.instance.language = configuration.locale.getLanguage();
		}
		super.onConfigurationChanged(configuration);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onvif_search_result_list);
		// The handler is created before startSearch, because the threads that startSearch launches
		// post to it.
		this.handler = new SearchHandler(this);
		initViews();
		startSearch();
	}

	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		// Key 4 is the back key. The else pairs with the inner if. On a first back press with
		// soft-input mode 0, the keyboard state is set to hidden; otherwise the activity finishes
		// with result 1. super.onKeyDown runs in every case.
		if ((keyCode == 4) && (keyEvent.getRepeatCount() == 0))
			if (getWindow().getAttributes().softInputMode == 0)
			{
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				getWindow().getAttributes().softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
			}
		else
		{
			Intent intent = new Intent();
			setResult(1, intent);
			finish();
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
}
