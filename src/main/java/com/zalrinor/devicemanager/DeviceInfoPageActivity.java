/*
 * Screen for viewing, adding or editing a camera or device record. onCreate binds the views, reads
 * a DeviceInfo from the intent and fills the form in add mode or edit mode, chosen by
 * DeviceInfo.pageMode. The static currentProtocol set there decides which rows are shown and which
 * branch addDevice or updateDevice takes. Both save paths check fields in a fixed order and show
 * the first failure as a toast posted through DeviceInfoHandler. On success they write through
 * DB_Operators, set result code 1 and finish the activity.
 */
package com.zalrinor.devicemanager;

import com.melritro.msight.R;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.zalrinor.database.DB_MsCam;
import com.zalrinor.database.DB_MsDev;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.userguide.WelcomeActivity;

import java.util.Locale;

public class DeviceInfoPageActivity extends Activity {
	/**
	 * These values match the case labels in DeviceInfoHandler: 256 shows a toast, 257 follows a
	 * load and 258 follows a save.
	 */
	private final int messageToast = 256;
	private final int messageLoaded = 257;
	private final int messageSaved = 258;
	
	/**
	 * Copied once when the activity is constructed, so later changes to
	 * WelcomeActivity.debugMode do not affect this screen.
	 */
	boolean logEnabled = WelcomeActivity.debugMode;
	String logTag = "DevInfoPageAct";
	
	/**
	 * Set only by DeviceInfoHandler when a save reports -1. In edit mode, setFieldsEnabled then
	 * shows the smile drawable on the edit button instead of the edit drawable.
	 */
	boolean resultChanged = false;
	
	/**
	 * Created last in onCreate. showToast posts through it, so toasts work only once onCreate has
	 * finished.
	 */
	Handler handler;
	DeviceInfo deviceInfo;
	/**
	 * Static, so it is shared with DeviceInfoHandler and outlives this instance. populateFields
	 * sets it from the record, and the handler compares it with P2P.
	 */
	public static Protocol currentProtocol = Protocol.ONVIF;
	
	private Button backButton;
	TextView titleText;
	private Button editButton;
	protected TableRow nameRow;
	protected TextView nameLabel;
	protected EditText nameEdit;
	protected ImageView nameIcon;
	protected TableRow typeRow;
	protected TextView typeTitle;
	protected LinearLayout typeSelector;
	protected TextView typeValue;
	protected ImageView typeArrow;
	
	TableRow protocolRow;
	ImageView protocolIcon;
	
	RelativeLayout onvifOption;
	RelativeLayout rtspOption;
	RelativeLayout p2pOption;
	
	protected TableRow ipRow;
	protected TextView ipLabel;
	protected EditText ipEdit;
	protected ImageView ipIcon;
	protected TableRow portRow;
	protected TextView portLabel;
	protected EditText portEdit;
	protected ImageView portIcon;
	protected TableRow rtspSubRow;
	protected TextView rtspSubLabel;
	protected EditText rtspSubEdit;
	protected ImageView rtspSubIcon;
	protected TableRow rtspMainRow;
	protected TextView rtspMainLabel;
	protected EditText rtspMainEdit;
	protected ImageView rtspMainIcon;
	protected TableRow macRow;
	protected TextView macLabel;
	/**
	 * Read and written through getTextContent and setTextContent rather than the plain EditText
	 * text.
	 */
	protected CharSplittedEditText macEdit;
	protected ImageView macIcon;
	protected TableRow userRow;
	protected TextView userLabel;
	protected EditText userEdit;
	protected ImageView userIcon;
	protected TableRow passwordRow;
	protected TextView passwordLabel;
	protected EditText passwordEdit;
	protected ImageView passwordIcon;
	protected TableRow extraRow;
	protected TextView extraLabel;
	protected EditText extraEdit;
	protected ImageView extraIcon;
	
	protected Button saveButton;

	/**
	 * Hidden by DeviceInfoHandler once a load or save message arrives.
	 */
	protected RelativeLayout progressOverlay;
	
	/**
	 * In add mode (pageMode 0) devInfo is not read: the form starts as ONVIF with only the IP and
	 * port rows shown. In edit mode every field is filled from the record first, then rows are
	 * shown or hidden by device type and protocol.
	 */
	private void populateFields(DeviceInfo devInfo) {
		if (DeviceInfo.pageMode == 0) {
			//addmode
			setFieldsEnabled(true);
			titleText.setText(getText(R.string.device_page_title_add_device));
			saveButton.setVisibility(View.GONE);
			currentProtocol = Protocol.ONVIF;
			typeValue.setText(R.string.device_content_add_protocol_onvif);
			ipRow.setVisibility(View.VISIBLE);
			ipIcon.setVisibility(View.VISIBLE);
			portRow.setVisibility(View.VISIBLE);
			portIcon.setVisibility(View.VISIBLE);
			rtspSubRow.setVisibility(View.GONE);
			rtspSubIcon.setVisibility(View.GONE);
			rtspMainRow.setVisibility(View.GONE);
			rtspMainIcon.setVisibility(View.GONE);
			macRow.setVisibility(View.GONE);
			macIcon.setVisibility(View.GONE);
			extraRow.setVisibility(View.GONE);
			extraIcon.setVisibility(View.GONE);
			
			//set on click listener
			typeSelector.setOnClickListener(new PanelToggleListener(this));
		} else {
			//editmode
			
			nameEdit.setText(devInfo.getName());
			ipEdit.setText(devInfo.getAddress());
			portEdit.setText(String.valueOf(devInfo.getOnvifPort()));
			rtspSubEdit.setText(devInfo.getRtspSubUrl());
			rtspMainEdit.setText(devInfo.getRtspMainUrl());
			// The MAC field is filled from the address because P2P cameras store their MAC in the
			// ip column, as addDevice does.
			macEdit.setTextContent(devInfo.getAddress());
			userEdit.setText(devInfo.getUsername());
			passwordEdit.setText(devInfo.getPassword());
			
			// For type 0, getDeviceType picks the protocol: 0 is ONVIF, 1 is RTSP, 3 is P2P, and
			// any other value is treated as NVR. The NVR branch changes no row visibility and
			// keeps the layout defaults.
			switch (devInfo.getDevType()) {
				case 0:
					if (devInfo.getDeviceType() == 0) {
						//onvif camera
						currentProtocol = Protocol.ONVIF;
						typeValue.setText(R.string.device_content_add_protocol_onvif);
						portEdit.setHint("Input onvif port");
						ipRow.setVisibility(View.VISIBLE);
						ipIcon.setVisibility(View.VISIBLE);
						portRow.setVisibility(View.VISIBLE);
						portIcon.setVisibility(View.VISIBLE);
						rtspSubRow.setVisibility(View.GONE);
						rtspSubIcon.setVisibility(View.GONE);
						rtspMainRow.setVisibility(View.GONE);
						rtspMainIcon.setVisibility(View.GONE);
						macRow.setVisibility(View.GONE);
						macIcon.setVisibility(View.GONE);
					} else if (devInfo.getDeviceType() == 1){
						//rtsp camera
						currentProtocol = Protocol.RTSP;
						ipRow.setVisibility(View.GONE);
						ipIcon.setVisibility(View.GONE);
						portRow.setVisibility(View.GONE);
						portIcon.setVisibility(View.GONE);
						rtspSubRow.setVisibility(View.VISIBLE);
						rtspSubIcon.setVisibility(View.VISIBLE);
						rtspMainRow.setVisibility(View.VISIBLE);
						rtspMainIcon.setVisibility(View.VISIBLE);
						macRow.setVisibility(View.GONE);
						macIcon.setVisibility(View.GONE);
						typeValue.setText(R.string.device_content_add_protocol_rtsp);
					} else if (devInfo.getDeviceType() == 3) {
						//p2p camera
						currentProtocol = Protocol.P2P;
						ipRow.setVisibility(View.GONE);
						ipIcon.setVisibility(View.GONE);
						portRow.setVisibility(View.GONE);
						portIcon.setVisibility(View.GONE);
						rtspSubRow.setVisibility(View.GONE);
						rtspSubIcon.setVisibility(View.GONE);
						rtspMainRow.setVisibility(View.GONE);
						rtspMainIcon.setVisibility(View.GONE);
						macRow.setVisibility(View.VISIBLE);
						macIcon.setVisibility(View.VISIBLE);
						typeValue.setText(R.string.device_content_add_protocol_p2p);
					} else {
						//NVR
						currentProtocol = Protocol.NVR;
						typeValue.setText(getText(R.string.device_content_add_protocol_nvr));
					}
					
					// The extra row is hidden for every type-0 record, whatever its protocol.
					extraRow.setVisibility(View.GONE);
					extraLabel.setVisibility(View.GONE);
					extraEdit.setVisibility(View.GONE);
					extraIcon.setVisibility(View.GONE);
					saveButton.setVisibility(View.VISIBLE);
					break;
				// Type 1 shows the extra row filled with the serial number. currentProtocol is not
				// assigned here, so it keeps its previous static value.
				case 1:
					typeValue.setText(R.string.device_content_add_protocol_melritro);
					portEdit.setHint(getText(R.string.device_content_add_port_hint_melritro));
					
					extraRow.setVisibility(View.VISIBLE);
					extraLabel.setVisibility(View.VISIBLE);
					extraEdit.setVisibility(View.VISIBLE);
					extraIcon.setVisibility(View.VISIBLE);
					extraEdit.setText(devInfo.getSerialNumber());
					saveButton.setVisibility(View.VISIBLE);
					break;
				// An unknown type leaves the save button's visibility as the layout sets it.
				default:
					typeValue.setText("Unknown dev type");
					break;
			}
		}
	}
	
	/**
	 * Runs the common checks first, then the checks for the given protocol. Each failure shows a
	 * toast and returns without saving or finishing. Only a branch that gets past all its checks
	 * reaches setResult(1) and finish.
	 */
	void addDevice(Protocol protocol) {
		DB_Operators dbOperators = null;
		dbOperators = DB_Operators.getInstance(DeviceInfoPageActivity.this);
		DeviceInfo devInfo = new DeviceInfo();
		
		// The name, username and password must all be non-empty, and they are checked in that
		// order. Only the first missing one is reported.
		if (nameEdit.getText().toString().length() > 0) {
			;
		} else {
			showToast(getText(R.string.device_content_add_nullname).toString());
			return;
		}
		
		if (userEdit.getText().toString().length() > 0) {
			;
		} else {
			showToast(getText(R.string.device_content_add_null_username).toString());
			return;
		}
		
		if (passwordEdit.getText().toString().length() > 0) {
			;
		} else {
			showToast(getText(R.string.device_content_add_null_password).toString());
			return;
		}
		
		devInfo.setName(nameEdit.getText().toString());
		devInfo.setUsername(userEdit.getText().toString());
		devInfo.setPassword(passwordEdit.getText().toString());
		
		switch(protocol) {
		case ONVIF:
			// The name must not already exist among the cameras. The ONVIF, RTSP and P2P branches
			// each repeat this check.
			if (dbOperators.DBIsCamNameExist(-1, devInfo.getName())) {
				showToast(getText(R.string.device_content_add_name_repeat).toString());
				return;
			}
			
			if (ipEdit.getText().toString().length() > 0) {
				;
			} else {
				showToast(getText(R.string.device_content_add_null_ip).toString());
				return;
			}
			devInfo.setAddress(ipEdit.getText().toString());
			
			if (portEdit.getText().toString().length() > 0) {
				;
			} else {
				showToast(getText(R.string.device_content_add_null_port).toString());
				return;
			}
			// parseInt throws on non-digits and on values beyond int range, such as "99999999999".
			// Both cases get the same toast as the range check below.
			try {
				devInfo.setOnvifPort(Integer.parseInt(portEdit.getText().toString()));
			} catch (NumberFormatException e) {
				showToast(getText(R.string.device_content_add_null_port_num).toString());
				return;
			}
			// Only ports 1 to 65535 are accepted. For example, "0" and "70000" parse but are
			// rejected here.
			if (devInfo.getOnvifPort() > 65535 || devInfo.getOnvifPort() < 1) {
				showToast(getText(R.string.device_content_add_null_port_num).toString());
				return;
			}
			if (dbOperators.DBIsCamExistByIp_PortAndType(devInfo.getAddress(), devInfo.getOnvifPort(), 0)) {
				showToast(getText(R.string.device_content_add_ip_repeat1).toString() 
						+ devInfo.getAddress() + ":" + devInfo.getOnvifPort() 
						+ getText(R.string.device_content_add_ip_repeat2).toString());
				return;
			} else {
				if(!dbOperators.AddOnvifDevice(devInfo.getAddress(), devInfo.getOnvifPort(), devInfo.getUsername(),
						devInfo.getPassword(), devInfo.getName())){
					showToast(getText(R.string.device_content_add_failed).toString());
					return;
				}
				// This break sits in the else branch. The if branch returns, so control never
				// falls through into the RTSP case.
				break;
			}
		case RTSP:
			if (dbOperators.DBIsCamNameExist(-1, devInfo.getName())) {
				showToast(getText(R.string.device_content_add_name_repeat).toString());
				return;
			}
			
			if (rtspMainEdit.getText().toString().length() > 0) {
				;
			} else {
				showToast(getText(R.string.device_content_add_null_rtsp).toString());
				return;
			}
			
			if ((rtspMainEdit.getText().toString().length() > 7) && (rtspMainEdit.getText().toString().startsWith("rtsp://")))
			{
				;
			} else {
				showToast(getText(R.string.device_content_add_rtsp_fail).toString());
				return;
			}
			devInfo.setRtspMainUrl(rtspMainEdit.getText().toString());
			
			if ((rtspSubEdit.getText().toString().length() > 7) && (rtspSubEdit.getText().toString().startsWith("rtsp://")))
			{
				devInfo.setRtspSubUrl(rtspSubEdit.getText().toString());
			} else {
				devInfo.setRtspSubUrl(rtspMainEdit.getText().toString());
			}
			
			// An RTSP camera row has an empty IP, ports set to 0, camera type 1, protocol 1 and
			// view index 0.
			DB_MsCam newCamBasicInfo = new DB_MsCam();
			newCamBasicInfo.setIp("");
			newCamBasicInfo.setOnvifPort(0);
			newCamBasicInfo.setHttpPort(0);
			newCamBasicInfo.setUsername(devInfo.getUsername());
			newCamBasicInfo.setPassword(devInfo.getPassword());
			newCamBasicInfo.setCamType(1);
			newCamBasicInfo.setProtocol(1);
			newCamBasicInfo.setRtspMain(devInfo.getRtspMainUrl());
			newCamBasicInfo.setRtspSub(devInfo.getRtspSubUrl());
			newCamBasicInfo.setViewIndex(0);
			newCamBasicInfo.setAudioOn(0);
			newCamBasicInfo.setCamName(devInfo.getName());
			newCamBasicInfo.setStreamType(1);
			newCamBasicInfo.setAlarmOn(0);
			newCamBasicInfo.setExtraID(0);
			dbOperators.DBAddCam(newCamBasicInfo);
			DB_MsDev newDevBasicInfo = new DB_MsDev();
			// The device row gets its ID by looking up the camera just inserted by name. This
			// depends on names being unique, which the check above enforces.
			newDevBasicInfo.setDevID(dbOperators.DBGetCamIDByCamName(newCamBasicInfo.getCamName()));
			newDevBasicInfo.setDevType(0);
			dbOperators.DBAddDev(newDevBasicInfo);
			break;
		case P2P:
			// The MAC is upper-cased with the default locale, so the duplicate check and the
			// stored value use the same case.
			String mnmac = null;
			mnmac = macEdit.getTextContent().toUpperCase(Locale.getDefault());
			
			if (dbOperators.DBIsCamNameExist(-1, devInfo.getName())) {
				showToast(getText(R.string.device_content_add_name_repeat).toString());
				return;
			}
			if (mnmac.length() <= 0) {
				showToast(getText(R.string.device_content_add_null_mac).toString());
				return;
			}
			// Any MAC shorter than 12 characters is rejected. For example, 10 characters gives the
			// not-recommended toast.
			if (mnmac.length() < 12) {
				showToast(getText(R.string.device_content_add_not_recommended_mac).toString());
				return;
			}
			if (dbOperators.DBIsCamExistByMacAndCamType(mnmac, 3)) {
				showToast(getText(R.string.device_content_add_mac_repeat1).toString()
						 + mnmac + " " +
						 getText(R.string.device_content_add_ip_repeat2).toString());
				return;
			}
			
			// Only P2P limits the username and password to 15 characters. A 16-character value is
			// rejected.
			if (devInfo.getUsername().length() > 15) {
				showToast(getText(R.string.device_content_add_user_length_too_long).toString());
				return;
			}
			
			if (devInfo.getPassword().length() > 15) {
				showToast(getText(R.string.device_content_add_password_length_too_long).toString());
				return;
			}
			
			//add to database
			devInfo.setMacAddress(mnmac);
			// newCamBasicInfo and newDevBasicInfo were declared in the RTSP case, which shares the
			// switch's block scope. This case therefore assigns them instead of declaring them
			// again.
			newCamBasicInfo = new DB_MsCam();
			newCamBasicInfo.setIp(devInfo.getMacAddress());			// the MAC goes into the ip column
			newCamBasicInfo.setOnvifPort(0);
			newCamBasicInfo.setHttpPort(0);
			newCamBasicInfo.setUsername(devInfo.getUsername());	//username
			newCamBasicInfo.setPassword(devInfo.getPassword());	//password
			newCamBasicInfo.setCamType(3);						/* p2p */
			newCamBasicInfo.setProtocol(1);
			newCamBasicInfo.setRtspMain("");
			newCamBasicInfo.setRtspSub("");
			newCamBasicInfo.setViewIndex(0);
			newCamBasicInfo.setAudioOn(0);
			newCamBasicInfo.setCamName(devInfo.getName());
			newCamBasicInfo.setAlarmOn(0);
			newCamBasicInfo.setExtraID(0);
			dbOperators.DBAddCam(newCamBasicInfo);
				
			newDevBasicInfo = new DB_MsDev();
			newDevBasicInfo.setDevID(dbOperators.DBGetCamIDByCamName(newCamBasicInfo.getCamName()));
			newDevBasicInfo.setDevType(0);
			dbOperators.DBAddDev(newDevBasicInfo);
			
	    	// After the rows are written, any P2P connection for this camera's address is stopped
	    	// through the shared camera manager.
	    	MainFrameActivity.cameraManager.StopP2pConnectionByMac(newCamBasicInfo.getAddress());
			break;
		// For NVR nothing is written, but the method still sets result 1 and finishes below.
		case NVR:
			break;
		}
		
		Intent series = new Intent();
		// Result code 1 tells the launching screen that the save path finished.
		setResult(1, series);
		finish();
	}
	
	/**
	 * The text is carried in a bundle under "string_to_toast", which DeviceInfoHandler reads for
	 * message 256. This keeps the toast on the handler's thread.
	 */
	private void showToast(String txt) {
		Message msgMessage = handler.obtainMessage(messageToast);
		Bundle bundle = new Bundle();
		bundle.putString("string_to_toast", txt);
		msgMessage.setData(bundle);
		handler.sendMessage(msgMessage);
	}
	
	/**
	 * Add mode always shows the smile drawable on the edit button. Edit mode shows the edit
	 * drawable until resultChanged becomes true. The flag sets every input's enabled state and
	 * decides whether the type arrow is shown.
	 */
	void setFieldsEnabled(boolean isEnable){
		if (DeviceInfo.pageMode == 0) {
			// addmode
			editButton.setBackgroundResource(R.drawable.selector_smile);
		} else {
			if(!resultChanged){
				editButton.setBackgroundResource(R.drawable.selector_edit);
			} else {
				editButton.setBackgroundResource(R.drawable.selector_smile);
			}
		}
		editButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.selector_back);
		
		nameEdit.setEnabled(isEnable);
		typeValue.setEnabled(isEnable);
		ipEdit.setEnabled(isEnable);
		portEdit.setEnabled(isEnable);
		rtspSubEdit.setEnabled(isEnable);
		rtspMainEdit.setEnabled(isEnable);
		macEdit.setEnabled(isEnable);
		userEdit.setEnabled(isEnable);
		passwordEdit.setEnabled(isEnable);
		extraEdit.setEnabled(isEnable);
		if (isEnable) {
			typeArrow.setVisibility(View.VISIBLE);
		} else {
			typeArrow.setVisibility(View.GONE);
		}
	}

	/**
	 * Mirrors addDevice, but its duplicate checks ignore matches on the record being edited. It
	 * returns -1 after any failed check and 0 after saving and finishing.
	 */
	final int updateDevice(Protocol protocol) {
		
		int updateRet = 0;
		DB_Operators dbOperators = null;
		dbOperators = DB_Operators.getInstance(DeviceInfoPageActivity.this);
		DeviceInfo devInfo = new DeviceInfo();
		
		if (nameEdit.getText().toString().length() > 0) {
			;
		} else {
			showToast(getText(R.string.device_content_add_nullname).toString());
			return -1;
		}
		
		if (userEdit.getText().toString().length() > 0) {
			;
		} else {
			showToast(getText(R.string.device_content_add_null_username).toString());
			return -1;
		}
		
		if (passwordEdit.getText().toString().length() > 0) {
			;
		} else {
			showToast(getText(R.string.device_content_add_null_password).toString());
			return -1;
		}
		
		devInfo.setName(nameEdit.getText().toString());
		devInfo.setUsername(userEdit.getText().toString());
		devInfo.setPassword(passwordEdit.getText().toString());
		// The ID and view index come from the loaded record, so the update targets the same row
		// and keeps its view slot.
		devInfo.setId(deviceInfo.getId());
		devInfo.setViewIndex(deviceInfo.getViewIndex());
		
		int id;
		switch(protocol) {
		case ONVIF:
			id = dbOperators.DBGetCamIDByCamName(devInfo.getName());
			// A name matching another device blocks the save. For example, when editing ID 5, a
			// lookup result of 5 or of 0 passes, while 7 is rejected.
			if (id > 0 && id != deviceInfo.getId()) {
				showToast(getText(R.string.device_content_add_name_repeat).toString());
				return -1;
			}
			
			if (ipEdit.getText().toString().length() > 0) {
				;
			} else {
				showToast(getText(R.string.device_content_add_null_ip).toString());
				return -1;
			}
			devInfo.setAddress(ipEdit.getText().toString());
			
			if (portEdit.getText().toString().length() > 0) {
				;
			} else {
				showToast(getText(R.string.device_content_add_null_port).toString());
				return -1;
			}
			try {
				devInfo.setOnvifPort(Integer.parseInt(portEdit.getText().toString()));
			} catch (NumberFormatException e) {
				showToast(getText(R.string.device_content_add_null_port_num).toString());
				return -1;
			}
			if (devInfo.getOnvifPort() > 65535 || devInfo.getOnvifPort() < 1) {
				showToast(getText(R.string.device_content_add_null_port_num).toString());
				return -1;
			}
			
			id = dbOperators.DBGetCamIDByIp_PortAndType(devInfo.getAddress(), devInfo.getOnvifPort(), 0);
			// Here the same rule applies to the IP and port: only a different camera with the same
			// address and port blocks the save.
			if (id > 0 && id != deviceInfo.getId()) {
				showToast(getText(R.string.device_content_add_ip_repeat1).toString() 
						+ devInfo.getAddress() + ":" + devInfo.getOnvifPort() + " "
						+ getText(R.string.device_content_add_ip_repeat2).toString());
				return -1;
			} else {
				// A false result from ModifyOnvifDevice gives the app_string_5 toast and -1.
				if(dbOperators.ModifyOnvifDevice(devInfo.getAddress(), devInfo.getOnvifPort(),
					devInfo.getUsername(), devInfo.getPassword(), devInfo.getName(), devInfo.getId(), devInfo.getViewIndex())) {
					;
				} else {
					showToast(getText(R.string.app_string_5).toString());
					return -1;
				}
			}
			break;
		case RTSP:
			id = dbOperators.DBGetCamIDByCamName(devInfo.getName());
			if (id > 0 && id != deviceInfo.getId()) {
				showToast(getText(R.string.device_content_add_name_repeat).toString());
				return -1;
			}
			
			if (rtspMainEdit.getText().toString().length() > 0) {
				;
			} else {
				showToast(getText(R.string.device_content_add_null_rtsp).toString());
				return -1;
			}
			
			if ((rtspMainEdit.getText().toString().length() > 7) && (rtspMainEdit.getText().toString().startsWith("rtsp://")))
			{
				;
			} else {
				showToast(getText(R.string.device_content_add_rtsp_fail).toString());
				return -1;
			}
			devInfo.setRtspMainUrl(rtspMainEdit.getText().toString());
			
			if ((rtspSubEdit.getText().toString().length() > 7) && (rtspSubEdit.getText().toString().startsWith("rtsp://")))
			{
				devInfo.setRtspSubUrl(rtspSubEdit.getText().toString());
			} else {
				devInfo.setRtspSubUrl(rtspMainEdit.getText().toString());
			}
			
			DB_MsCam newCamBasicInfo = new DB_MsCam();
			newCamBasicInfo.setIp("");
			newCamBasicInfo.setOnvifPort(0);
			newCamBasicInfo.setHttpPort(0);
			newCamBasicInfo.setUsername(devInfo.getUsername());
			newCamBasicInfo.setPassword(devInfo.getPassword());
			newCamBasicInfo.setCamType(1);
			newCamBasicInfo.setProtocol(1);
			newCamBasicInfo.setRtspMain(devInfo.getRtspMainUrl());
			newCamBasicInfo.setRtspSub(devInfo.getRtspSubUrl());
			newCamBasicInfo.setViewIndex(devInfo.getViewIndex());
			newCamBasicInfo.setAudioOn(0);
			newCamBasicInfo.setCamName(devInfo.getName());
			newCamBasicInfo.setStreamType(1);
			newCamBasicInfo.setAlarmOn(0);
			newCamBasicInfo.setExtraID(0);
			// The existing row found by the device ID is overwritten. Unlike adding, this keeps
			// the record's view index.
			dbOperators.DBModifyCamByDevID(devInfo.getId(), newCamBasicInfo);
			break;
		// For NVR only the local object's type is set, and nothing is written to the database.
		case NVR:
			devInfo.setDevType(1);
			break;
		case P2P:
			String mnmac = null;
			mnmac = macEdit.getTextContent().toUpperCase(Locale.getDefault());
			
			id = dbOperators.DBGetCamIDByCamName(devInfo.getName());
			if (id > 0 && id != deviceInfo.getId()) {
				showToast(getText(R.string.device_content_add_name_repeat).toString());
				return -1;
			}
			if (mnmac.length() <= 0) {
				showToast(getText(R.string.device_content_add_null_mac).toString());
				return -1;
			}
			if (mnmac.length() < 12) {
				showToast(getText(R.string.device_content_add_not_recommended_mac).toString());
				return -1;
			}
			
			// The same MAC on a different type-3 camera blocks the save. A match on this record's
			// own ID is allowed.
			id = dbOperators.DBGetCamIDByMacAndType(mnmac, 3);
			if (id > 0 && id != deviceInfo.getId()) {
				showToast(getText(R.string.device_content_add_mac_repeat1).toString()
						 + mnmac + " " +
						 getText(R.string.device_content_add_ip_repeat2).toString());
				return -1;
			}
			
			if (devInfo.getUsername().length() > 15) {
				showToast(getText(R.string.device_content_add_user_length_too_long).toString());
				return -1;
			}
			
			if (devInfo.getPassword().length() > 15) {
				showToast(getText(R.string.device_content_add_password_length_too_long).toString());
				return -1;
			}
			
			//save to database
			devInfo.setMacAddress(mnmac);
			newCamBasicInfo = new DB_MsCam();
			newCamBasicInfo.setIp(devInfo.getMacAddress());			// the MAC goes into the ip column
			newCamBasicInfo.setOnvifPort(0);
			newCamBasicInfo.setHttpPort(0);
			newCamBasicInfo.setUsername(devInfo.getUsername());	//username
			newCamBasicInfo.setPassword(devInfo.getPassword());	//password
			newCamBasicInfo.setCamType(3);						/* p2p */
			newCamBasicInfo.setProtocol(1);
			newCamBasicInfo.setRtspMain(devInfo.getRtspSubUrl());
			newCamBasicInfo.setRtspSub(devInfo.getRtspMainUrl());
			newCamBasicInfo.setViewIndex(devInfo.getViewIndex());
			newCamBasicInfo.setAudioOn(0);
			newCamBasicInfo.setCamName(devInfo.getName());
			newCamBasicInfo.setStreamType(1);
			newCamBasicInfo.setAlarmOn(0);
			newCamBasicInfo.setExtraID(0);
			dbOperators.DBModifyCamByDevID(devInfo.getId(), newCamBasicInfo);
			MainFrameActivity.cameraManager.StopP2pConnectionByMac(newCamBasicInfo.getAddress());
			break;
		}

		// A positive view index sets the shared liveViewChanged flag.
		if (devInfo.getViewIndex() > 0) {
			MainFrameActivity.liveViewChanged = true;
		}
		
		Intent series = new Intent();
		setResult(1, series);
		finish();
		
		// updateRet is never changed, so the normal path returns 0.
		return updateRet;
	}

	/**
	 * Must run after setContentView, because every later method uses these fields without checking
	 * them for null.
	 */
	private void bindViews() {
		backButton = (Button) findViewById(R.id.back_button);
		titleText = (TextView) findViewById(R.id.page_title);
		editButton = (Button) findViewById(R.id.edit_button);
		
		nameRow = (TableRow) findViewById(R.id.deviceInfoPageNameRow);
		nameLabel = (TextView) findViewById(R.id.deviceInfoPageNameLabel);
		nameEdit = (EditText) findViewById(R.id.deviceInfoPageNameEdit);
		nameIcon = (ImageView) findViewById(R.id.deviceInfoPageNameIcon);
		
		typeRow = (TableRow) findViewById(R.id.deviceInfoPageTypeRow);
		typeTitle = (TextView) findViewById(R.id.deviceInfoPageTypeTitle);
		typeSelector = (LinearLayout) findViewById(R.id.deviceInfoPageTypeSelector);
		typeValue = (TextView) findViewById(R.id.deviceInfoPageTypeValue);
		typeArrow = (ImageView) findViewById(R.id.deviceInfoPageTypeArrow);
		
		protocolRow = (TableRow) findViewById(R.id.deviceInfoPageProtocolRow);
		protocolIcon = (ImageView) findViewById(R.id.deviceInfoPageProtocolIcon);
		onvifOption = (RelativeLayout) findViewById(R.id.deviceInfoPageProtocolOnvif);
		rtspOption = (RelativeLayout) findViewById(R.id.deviceInfoPageProtocolRtsp);
		p2pOption = (RelativeLayout) findViewById(R.id.deviceInfoPageProtocolP2p);
		
		ipRow = (TableRow) findViewById(R.id.deviceInfoPageIpRow);
		ipLabel = (TextView) findViewById(R.id.deviceInfoPageIpLabel);
		ipEdit = (EditText) findViewById(R.id.deviceInfoPageIpEdit);
		ipIcon = (ImageView) findViewById(R.id.deviceInfoPageIpIcon);
		
		portRow = (TableRow) findViewById(R.id.deviceInfoPagePortRow);
		portLabel = (TextView) findViewById(R.id.deviceInfoPagePortLabel);
		portEdit = (EditText) findViewById(R.id.deviceInfoPagePortEdit);
		portIcon = (ImageView) findViewById(R.id.deviceInfoPagePortIcon);
		
		rtspSubRow = (TableRow) findViewById(R.id.deviceInfoPageSubRow);
		rtspSubLabel = (TextView) findViewById(R.id.deviceInfoPageSubLabel);
		rtspSubEdit = (EditText) findViewById(R.id.deviceInfoPageSubEdit);
		rtspSubIcon = (ImageView) findViewById(R.id.deviceInfoPageSubIcon);
		
		rtspMainRow = (TableRow) findViewById(R.id.deviceInfoPageMainRow);
		rtspMainLabel = (TextView) findViewById(R.id.deviceInfoPageMainLabel);
		rtspMainEdit = (EditText) findViewById(R.id.deviceInfoPageMainEdit);
		rtspMainIcon = (ImageView) findViewById(R.id.deviceInfoPageMainIcon);
		
		macRow = (TableRow) findViewById(R.id.deviceInfoPageP2pRow);
		macLabel = (TextView) findViewById(R.id.deviceInfoPageP2pLabel);
		macEdit = (CharSplittedEditText) findViewById(R.id.deviceInfoPageP2pEdit);
		macIcon = (ImageView) findViewById(R.id.deviceInfoPageP2pIcon);
		
		userRow = (TableRow) findViewById(R.id.deviceInfoPageUserRow);
		userLabel = (TextView) findViewById(R.id.deviceInfoPageUserLabel);
		userEdit = (EditText) findViewById(R.id.deviceInfoPageUserEdit);
		userIcon = (ImageView) findViewById(R.id.deviceInfoPageUserIcon);
		
		passwordRow = (TableRow) findViewById(R.id.deviceInfoPagePasswordRow);
		passwordLabel = (TextView) findViewById(R.id.deviceInfoPagePasswordLabel);
		passwordEdit = (EditText) findViewById(R.id.deviceInfoPagePasswordEdit);
		passwordIcon = (ImageView) findViewById(R.id.deviceInfoPagePasswordIcon);
		
		extraRow = (TableRow) findViewById(R.id.deviceInfoPageEncodeRow);
		extraLabel = (TextView) findViewById(R.id.deviceInfoPageEncodeLabel);
		extraEdit = (EditText) findViewById(R.id.deviceInfoPageEncodeEdit);
		extraIcon = (ImageView) findViewById(R.id.deviceInfoPageEncodeIcon);
		
		saveButton = (Button) findViewById(R.id.deviceInfoPageSaveButton);
		
		progressOverlay = (RelativeLayout) findViewById(R.id.loadingProgressOverlay);
	}
	
	/**
	 * Each listener gets this activity so it can reach the fields and the save methods.
	 */
	private void bindListeners() {
		backButton.setOnClickListener(new CloseClickListener(this));
		editButton.setOnClickListener(new ToggleClickListener(this));
		saveButton.setOnClickListener(new QuickViewClickListener(this));
	}
	
	/**
	 * Keeps MainFrameActivity.instance.language in step with the new locale's language code. The
	 * old-to-new change is logged only when logEnabled is true.
	 */
	@Override
	public void onConfigurationChanged (Configuration newConfig) {
		String temp;
		
		temp = newConfig.locale.getLanguage(); 
		if (!temp.equals(MainFrameActivity.instance.language)) {
			if (logEnabled) {Log.e(logTag, MainFrameActivity.instance.language + "-->" + temp); }
			MainFrameActivity.instance.language = temp;
		}
		
		super.onConfigurationChanged(newConfig);
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The steps below run in order. The views are bound before anything uses them, and
		// setFieldsEnabled(false) runs before populateFields so that add mode can re-enable the
		// form. The view-device title is replaced by populateFields in add mode.
		setContentView(R.layout.activity_device_info_page);
		
		/* bind views */
		bindViews();
		
		/* set title */
		titleText.setText(getText(R.string.device_page_title_view_device));

		/* retrieve information from intent's extras */
		Intent intent = getIntent();
		// The caller must supply a "devData" bundle holding a serializable "devInfo_toshow".
		// Without the bundle, extras is null and the next line throws.
		Bundle extras = intent.getBundleExtra("devData");
		deviceInfo = (DeviceInfo) extras.getSerializable("devInfo_toshow");
		
		/* fill the contents of each fields */
		setFieldsEnabled(false);
		populateFields(deviceInfo);
		
		/* bind listeners to views */
		bindListeners();
		
		/* initialize handler */
		handler = new DeviceInfoHandler(DeviceInfoPageActivity.this);
	}

	@Override
	protected void onStart() {
		// These lifecycle methods only log under the "deviceInfo" tag, and they ignore logEnabled.
		Log.i("deviceInfo", "onStart");
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		Log.i("deviceInfo", "onResume");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		Log.i("deviceInfo", "onPause");
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		Log.i("deviceInfo", "onStop");
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		Log.i("deviceInfo", "onDestroy");
		super.onDestroy();
	}
}
