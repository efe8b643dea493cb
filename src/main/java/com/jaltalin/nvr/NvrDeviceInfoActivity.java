/*
 * Shows one NVR device in a form with three modes taken from the launching intent: add, watch
 * (read-only) and edit. onCreate must run initViews before initData, because applyModeUi and
 * fillInputs write to those views; bindListeners then attaches the back and save handlers. The
 * device field holds the entry on screen. readInputs copies the form into it, validateInputs
 * checks it, including a duplicate-name lookup through NvrDao, and startSave passes this activity
 * to SaveDeviceTask while the progress layout is shown. In edit mode oldDevice keeps a copy of the
 * device as loaded, so its previous name stays known.
 */
package com.jaltalin.nvr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritro.msight.R;

public class NvrDeviceInfoActivity extends Activity
{
	private static final String TAG = "NvrDeviceInfoActivity";
	/**
	 * Used when the intent has no type extra or the extra is null.
	 */
	DeviceMode deviceMode = DeviceMode.FLAG_WATCH_DEVICE;
	/**
	 * Set only in edit mode, by applyModeUi, to a copy of the device as it was loaded.
	 */
	DeviceEntry oldDevice = null;
	DeviceEntry device = null;
	/**
	 * String resource of the last failed check in validateInputs; SaveClickListener shows it in a
	 * toast.
	 */
	int errorMsgRes = 0;
	NvrDao nvrDao = null;
	
	private EditText nameEdit = null;
	private TextView typeText = null;
	private EditText ipEdit = null;
	private EditText portEdit = null;
	private EditText usernameEdit = null;
	private EditText passwordEdit = null;
	
	private TextView titleText = null;
	private Button backButton = null;
	private Button saveButton = null;
	private Button deleteButton = null;
	
	LinearLayout progressLayout = null;
    
    public void initViews()
    {
    	nameEdit = (EditText)this.findViewById(R.id.nvrDeviceNameEdit);
    	typeText = (TextView)this.findViewById(R.id.registrationTypeText);
    	ipEdit = (EditText)this.findViewById(R.id.nvrIpEdit);
    	portEdit = (EditText)this.findViewById(R.id.nvrPortEdit);
    	usernameEdit = (EditText)this.findViewById(R.id.nvrUsernameEdit);
    	passwordEdit = (EditText)this.findViewById(R.id.nvrPasswordEdit);
    	
    	titleText = (TextView)this.findViewById(R.id.top_navigation_label);
    	backButton = (Button)this.findViewById(R.id.top_navigation_btn_left);
    	backButton.setBackgroundResource(R.drawable.top_back_bg);
    	saveButton = (Button)this.findViewById(R.id.top_navigation_btn_right);
    	saveButton.setVisibility(View.VISIBLE);
    	deleteButton = (Button)this.findViewById(R.id.btnDelete);
    	deleteButton.setVisibility(View.GONE);
    	progressLayout = (LinearLayout)this.findViewById(R.id.progressLayout);
		progressLayout.setVisibility(View.GONE);
    }
    
    public void setInputsEnabled(boolean state)
    {
    	this.nameEdit.setEnabled(state);
    	// Registration type stays disabled in every mode, so it is shown but never edited.
    	this.typeText.setEnabled(false);
    	this.ipEdit.setEnabled(state);
    	this.portEdit.setEnabled(state);
    	this.usernameEdit.setEnabled(state);
    	this.passwordEdit.setEnabled(state);
    }
 
    public void initData()
    {
    	Intent intent = this.getIntent();
    	if (intent.hasExtra(IntentExtras.extraType))
    	{
    		// The mode travels as a Serializable enum, as SaveClickListener puts it.
    		deviceMode = (DeviceMode)intent.getSerializableExtra(IntentExtras.extraType);
    	}
    	
    	if (intent.hasExtra(IntentExtras.extraModel))
    	{
    		device = (DeviceEntry)intent.getSerializableExtra(IntentExtras.extraModel);
    		Log.i(TAG, "model name is " + device.deviceName);
    	}
    	
    	if (deviceMode == null)
    	{
    		deviceMode = DeviceMode.FLAG_WATCH_DEVICE;
    		Log.i(TAG, "type is null");
    	}
    	
    	// Must run after device is read from the intent, because edit mode copies device into
    	// oldDevice.
    	applyModeUi();
    	
    	// Add mode without a model extra starts the form from a fresh DeviceEntry.
    	if (device == null)
    	{
    		device = new DeviceEntry(this);
    		Log.i(TAG, "model is null");
    	}
    	
    	fillInputs();
    	// Created last; validateInputs needs it for the duplicate-name check.
    	nvrDao = new NvrDao(this);
    }
    
    public void readInputs()
    {
    	device.deviceName = nameEdit.getText().toString().trim();
    	device.registrationType = typeText.getText().toString().trim();
    	device.ip = ipEdit.getText().toString().trim();
    	device.port = portEdit.getText().toString().trim();
    	device.username = usernameEdit.getText().toString().trim();
    	// Unlike the other fields, the password is not trimmed, so spaces around it are kept.
    	device.password = passwordEdit.getText().toString();// not md5
    }
    
    public void fillInputs()
    {
    	nameEdit.setText(device.deviceName);
    	typeText.setText(device.registrationType);
    	ipEdit.setText(device.ip);
    	portEdit.setText(String.valueOf(device.port));
    	usernameEdit.setText(device.username);
    	passwordEdit.setText(device.password);
    }
    
    public void bindListeners()
    {
    	backButton.setOnClickListener(new BackClickListener(this));
    	saveButton.setOnClickListener(new SaveClickListener(this));
    }
    
    public void applyModeUi()
    {
    	switch(deviceMode)
    	{
		case FLAG_ADD_DEVICE:
			titleText.setText(R.string.title_add_nvr_device);
	    	saveButton.setBackgroundResource(R.drawable.zalrinor_btn_save_bg);
	    	setInputsEnabled(true);
			break;
		case FLAG_WATCH_DEVICE:
			titleText.setText(R.string.title_watch_nvr_device);
			saveButton.setBackgroundResource(R.drawable.zalrinor_btn_info_bg);
			setInputsEnabled(false);
			break;
		case FLAG_EDIT_DEVICE:
			titleText.setText(R.string.title_edit_nvr_device);
			saveButton.setBackgroundResource(R.drawable.zalrinor_btn_save_bg);
			setInputsEnabled(true);
			oldDevice = this.device.copy();
			Log.i(TAG, "old model name is " + oldDevice.deviceName);
			break;
    	}
    }
    
    /**
     * Runs every check without stopping, so errorMsgRes ends up holding the last failing one. For
     * example, an empty name plus an empty password shows the password message. Returns false if
     * any check failed.
     */
    public boolean validateInputs()
    {
    	Boolean result = true;
    	this.readInputs();
    	if (this.device.deviceName.isEmpty())
    	{
    		this.errorMsgRes = R.string.validation_nvr_device_name_empty;
    		result = false;
    	}
    	
    	// In edit mode, the device's own unchanged name is no duplicate.
    	if (this.isDuplicateName())
    	{
    		this.errorMsgRes = R.string.validation_nvr_device_name_duplicate;
    		result = false;
    	}
    	
    	if (this.device.ip.isEmpty())
    	{
    		this.errorMsgRes = R.string.validation_nvr_ip_empty;
    		result = false;
    	}
    	
    	if (this.device.isIpInvalid())
    	{
    		this.errorMsgRes = R.string.validation_nvr_ip_invalid;
    		result = false;
    	}
    	
    	if (this.device.port.isEmpty())
    	{
    		this.errorMsgRes = R.string.validation_nvr_port_empty;
    		result = false;
    	}
    	
    	// Only the length is checked here: "123456" fails, while "65536" passes.
    	if (this.device.port.length() > 5)
    	{
    		this.errorMsgRes = R.string.device_content_add_null_port_num;
    		result = false;
    	}
    	
    	if (this.device.username.isEmpty())
    	{
    		this.errorMsgRes = R.string.system_username_notempty_tips;
    		result = false;
    	}
    	
    	if (this.device.password.isEmpty())
    	{
    		this.errorMsgRes = R.string.system_password_notempty_tips;
    		result = false;
    	}
    	
    	return result;
    }
    
    /**
     * countByName gives 0 or 1. In edit mode with an unchanged name, the device's own row is
     * subtracted (1 becomes 0), so it is not a duplicate. An edit that renames to another stored
     * name still counts 1 and returns true.
     */
    public boolean isDuplicateName()
    {
    	int count = this.nvrDao.countByName(this.device);
    	if (this.deviceMode == DeviceMode.FLAG_EDIT_DEVICE && this.device.deviceName.equals(this.oldDevice.deviceName))
    	{
    		count--;
    	}
    	return count > 0;
    }
    
    public void startSave()
    {
		// Progress is shown before the task starts so the user sees the save is running.
		this.progressLayout.setVisibility(View.VISIBLE);
    	new SaveDeviceTask(this).execute();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nvrdeviceinfo);
		
		this.initViews();
		this.initData();
		this.bindListeners();
	}
}
