/*
 * Form for adding, viewing or editing one camera record (DB_MsCam), with the mode taken from the
 * main activity's current page. onCreateView binds the views, then loadCamera creates or fetches
 * the camera and fills the form, then updateVisibility shows either the IP rows or the P2P row,
 * and the listener classes are attached last. The listeners and collectCamera share the same
 * camera object and the package-private views. The registration type string, compared against the
 * reg_type_ip and reg_type_p2p resources, decides which fields each method reads, enables or
 * shows.
 */
package com.jaltalin.devicemanage;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.Page;
import com.melritro.msight.R;
import com.zalrinor.database.DB_MsCam;
import com.zalrinor.devicemanager.CharSplittedEditText;

import java.util.Locale;

public class DeviceEditFragment extends Fragment {
	/**
	 * Request code used when SnCaptureClickListener starts the capture activity. onActivityResult
	 * does not check it and takes any OK result that carries data.
	 */
	public static final int REQUEST_SN_CODE = 120;
	/**
	 * loadCamera replaces this with the activity's current page, so a value given through setMode
	 * lasts only until the next load.
	 */
	private Page mode = Page.DEVICE_ADD;
	/**
	 * Fields without an access modifier are read and changed directly by the listener classes in
	 * this package.
	 */
	DB_MsCam camera = null;
	EditText nameInput = null;
	private TextView registrationTypeLabel = null;
	private RelativeLayout connectLayout = null;
	private EditText ipInput = null;
	private EditText portInput = null;
	CharSplittedEditText snInput = null;
	private ImageView snScanButton = null;
	private EditText usernameInput = null;
	private EditText passwordInput = null;

	private Button extraButton = null;
	private LinearLayout extraLayout = null;

	private TableRow ipAddressRow = null;
	private TableRow httpPortRow = null;
	private TableRow p2pRow = null;
	private ImageView ipIcon = null;
	private ImageView portIcon = null;
	private ImageView p2pIcon = null;

	TableRow p2pOptionsRow = null;
	ImageView p2pOptionsIcon = null;
	RelativeLayout macOptionLayout = null;
	RelativeLayout snOptionLayout = null;
	TextView snHintLabel = null;

	ImageView expandIcon = null;

	/**
	 * P2P sub-type set in applyRegistrationType: 0 for IP, 1 for serial number, 2 for MAC. These
	 * match the getP2PType checks in fillFields and the setP2PType calls in collectCamera.
	 */
	private int p2pMode = 0;
	private static boolean connectAllowed = true;

	public void loadCamera() {

		// With no current page the method returns at once, and camera keeps its earlier value.
		mode = currentMode();
		if (mode == null)
			return;
		switch (mode) {
		// A new camera starts as IP type. The activity's currentCamera is cleared so that no
		// earlier camera is carried into the add flow.
		case DEVICE_ADD:
			camera = new DB_MsCam();
			camera.setRegistrationType(MainFrameActivity.instance
					.getString(R.string.reg_type_ip));
			registrationTypeLabel.setText(camera.getRegistrationType());
			MainFrameActivity.instance.currentCamera = null;
			setFieldsEnabled(true);
			// MAC is the default P2P option. An empty SN field gets the sn_pre prefix; any other
			// text is trimmed and uppercased, as MacModeClickListener does.
			macOptionLayout.setSelected(true);
			snOptionLayout.setSelected(false);
			snInput.setSplittedEnable(true);
			if (snInput.getTextContent().isEmpty())
				snInput.setTextContent(MainFrameActivity.instance
						.getString(R.string.sn_pre));
			else {
				snInput.setTextContent(snInput.getTextContent().toString()
						.trim().toUpperCase(Locale.getDefault()));
			}
			break;
		case DEVICE_WATCH:
			camera = MainFrameActivity.instance.currentCamera;
			if (MainFrameActivity.instance.getString(R.string.reg_type_ip).equals(
					camera.getRegistrationType())) {
				camera.setRegistrationType(MainFrameActivity.instance
						.getString(R.string.reg_type_ip));
			} else if (MainFrameActivity.instance.getString(R.string.reg_type_p2p)
					.equals(camera.getRegistrationType())) {
				camera.setRegistrationType(MainFrameActivity.instance
						.getString(R.string.reg_type_p2p));
			}
			fillFields();
			setFieldsEnabled(false);
			break;
		case DEVICE_EDIT:
			camera = MainFrameActivity.instance.currentCamera;
			if (MainFrameActivity.instance.getString(R.string.reg_type_ip).equals(
					camera.getRegistrationType())) {
				camera.setRegistrationType(MainFrameActivity.instance
						.getString(R.string.reg_type_ip));
			} else if (MainFrameActivity.instance.getString(R.string.reg_type_p2p)
					.equals(camera.getRegistrationType())) {
				camera.setRegistrationType(MainFrameActivity.instance
						.getString(R.string.reg_type_p2p));
			}
			fillFields();
			setFieldsEnabled(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the camera into the form. The IP branch fills the address and port. The P2P branch
	 * picks the option from getP2PType: 1 selects SN and shows getSN, and 2 selects MAC with split
	 * input and shows getMac. Any other type leaves those fields as they were, and a null camera
	 * changes nothing.
	 */
	private void fillFields() {
		if (camera != null) {
			nameInput.setText(camera.getCamName());
			registrationTypeLabel.setText(camera.getRegistrationType());
			if (MainFrameActivity.instance.getString(R.string.reg_type_ip).equals(
					camera.getRegistrationType())) {
				ipInput.setText(camera.getAddress());
				portInput.setText(String.valueOf(camera.getHttpPort()));
			} else if (MainFrameActivity.instance.getString(R.string.reg_type_p2p)
					.equals(camera.getRegistrationType())) {
				macOptionLayout.setSelected(camera.getP2PType() == 2);
				snOptionLayout.setSelected(camera.getP2PType() == 1);
				snInput.setSplittedEnable(camera.getP2PType() == 2);
				if (camera.getP2PType() == 1) {
					snInput.setTextContent(camera.getSN());
					snHintLabel.setText(R.string.SN);
					snInput.setHint(R.string.SN);
				} else if (camera.getP2PType() == 2) {
					snInput.setTextContent(camera.getMac());
					snHintLabel.setText(R.string.mac_address);
					snInput.setHint(R.string.mac_address);
				}
			}
			usernameInput.setText(camera.getUsername());
			passwordInput.setText(camera.getPassword());
		}
	}

	/**
	 * Looks up the views from the inflated layout, so it must run before loadCamera,
	 * updateVisibility and bindListeners, which use these fields. It also presets a default camera
	 * name and hides the add button and its layout.
	 */
	public void bindViews(View rootView) {
		p2pRow = (TableRow) rootView.findViewById(R.id.mac_sn_row);
		httpPortRow = (TableRow) rootView.findViewById(R.id.port_row);
		ipAddressRow = (TableRow) rootView.findViewById(R.id.ip_address_row);

		ipIcon = (ImageView) rootView.findViewById(R.id.ip_icon);
		portIcon = (ImageView) rootView.findViewById(R.id.port_icon);
		p2pIcon = (ImageView) rootView.findViewById(R.id.mac_sn_icon);

		nameInput = (EditText) rootView.findViewById(R.id.nameEdit);
		// pick the first default camera name that is not taken yet
		int i = 0;
		String tempName = "";
		// Candidates from deviceCount+1 up to 20 are tried first. For example, with deviceCount 2
		// it tries 3, 4 and so on, and keeps the first name that checkCamNameExist reports as
		// free. If that loop finds none (i reaches 21, or the loop never runs because deviceCount
		// is 20 or more), it tries 1 to deviceCount instead. If every name is taken, the last one
		// tried stays in the field.
		for (i = MainFrameActivity.instance.deviceCount + 1; i <= 20; ++i) {
			tempName = getString(R.string.cam_name) + " " + i;
			if (!MainFrameActivity.instance.checkCamNameExist(-1, tempName)) {
				break;
			}
		}
		if (i > 20) {
			for (i = 1; i < MainFrameActivity.instance.deviceCount + 1; ++i) {
				tempName = getString(R.string.cam_name) + " " + i;
				if (!MainFrameActivity.instance.checkCamNameExist(-1, tempName)) {
					break;
				}
			}
		}

		nameInput.setText(tempName);
		connectLayout = (RelativeLayout) rootView
				.findViewById(R.id.wrapper_btn_connect);
		registrationTypeLabel = (TextView) rootView
				.findViewById(R.id.registration_label);
		ipInput = (EditText) rootView.findViewById(R.id.ipEdit);
		portInput = (EditText) rootView.findViewById(R.id.portEdit);
		usernameInput = (EditText) rootView.findViewById(R.id.usernameEdit);
		snInput = (CharSplittedEditText) rootView.findViewById(R.id.sn_mac_view);
		snScanButton = (ImageView) rootView.findViewById(R.id.button_scan);
		passwordInput = (EditText) rootView.findViewById(R.id.passwordEdit);

		extraButton = (Button) rootView.findViewById(R.id.add_btn);
		extraButton.setVisibility(View.GONE);
		extraLayout = (LinearLayout) rootView.findViewById(R.id.add_layout);
		extraLayout.setVisibility(View.GONE);

		p2pOptionsRow = (TableRow) rootView
				.findViewById(R.id.connect_options_row);
		p2pOptionsIcon = (ImageView) rootView
				.findViewById(R.id.connect_options_icon);
		snHintLabel = (TextView) rootView.findViewById(R.id.label_mac);

		expandIcon = (ImageView) rootView.findViewById(R.id.arrow_icon);

		macOptionLayout = (RelativeLayout) rootView
				.findViewById(R.id.select_via_mac);
		snOptionLayout = (RelativeLayout) rootView
				.findViewById(R.id.select_via_sn);
	}

	private void bindListeners() {
		connectLayout.setOnClickListener(new SaveClickListener(this));
		snScanButton.setOnClickListener(new SnCaptureClickListener(this));

		nameInput.addTextChangedListener(new NameTextWatcher(this));

		macOptionLayout.setOnClickListener(new MacModeClickListener(this));
		snOptionLayout.setOnClickListener(new SnModeClickListener(this));

		expandIcon.setOnClickListener(new ToggleExpandClickListener(this));

		portInput.setOnFocusChangeListener(new FocusToastListener(this));
	}

	public void setMode(Page mode) {
		this.mode = mode;
	}

	/**
	 * Sets the label and the camera to a type chosen elsewhere; null or empty input is ignored.
	 * For P2P, the sub-type comes from whichever option layout is selected, falling back to the
	 * hint label text. For example, with no option selected and a hint equal to the mac_address
	 * string, the result is 2. If nothing matches, or the type is neither IP nor P2P, p2pMode
	 * keeps its earlier value before it is stored.
	 */
	public void applyRegistrationType(String type) {
		if (!TextUtils.isEmpty(type)) {
			registrationTypeLabel.setText(type);
			camera.setRegistrationType(type);

			if (type.equals(MainFrameActivity.instance
					.getString(R.string.reg_type_ip))) {
				p2pMode = 0;
				p2pOptionsRow.setVisibility(View.GONE);
				p2pOptionsIcon.setVisibility(View.GONE);
				expandIcon.setImageResource(R.drawable.ic_arrow_down_dark);
			} else if (type.equals(MainFrameActivity.instance
					.getString(R.string.reg_type_p2p))) {
				p2pOptionsRow.setVisibility(View.VISIBLE);
				p2pOptionsIcon.setVisibility(View.VISIBLE);
				expandIcon.setImageResource(R.drawable.ic_arrow_up_dark);

				if (macOptionLayout.isSelected())
					p2pMode = 2;
				else if (snOptionLayout.isSelected())
					p2pMode = 1;
				else if (snHintLabel.getText().equals(
						MainFrameActivity.instance.getString(R.string.mac_address)))
					p2pMode = 2;
				else if (snHintLabel.getText().equals(
						MainFrameActivity.instance.getString(R.string.SN)))
					p2pMode = 1;
			}
			camera.setP2PType(p2pMode);
			updateVisibility();
		}
	}

	/**
	 * Only the field group for the camera's current type is toggled; the other group keeps its
	 * enabled state. Needs camera to be set.
	 */
	public void setFieldsEnabled(boolean enable) {
		nameInput.setEnabled(enable);
		// The connect button is enabled only when both the static flag and the requested state
		// allow it.
		connectLayout.setEnabled(connectAllowed && enable);
		if (MainFrameActivity.instance.getString(R.string.reg_type_ip).equals(
				camera.getRegistrationType())) {
			ipInput.setEnabled(enable);
			portInput.setEnabled(enable);
		} else if (MainFrameActivity.instance.getString(R.string.reg_type_p2p).equals(
				camera.getRegistrationType())) {
			snInput.setEnabled(enable);
			snScanButton.setEnabled(enable);
			snScanButton.setClickable(enable);
		}
		usernameInput.setEnabled(enable);
		passwordInput.setEnabled(enable);
		expandIcon.setEnabled(enable);
	}

	/**
	 * Shows the IP address and port rows, or the MAC/SN row, together with their icons. A type
	 * that matches neither leaves visibility unchanged.
	 */
	public void updateVisibility() {
		if (MainFrameActivity.instance.getString(R.string.reg_type_ip).equals(
				camera.getRegistrationType())) {
			ipAddressRow.setVisibility(View.VISIBLE);
			httpPortRow.setVisibility(View.VISIBLE);
			p2pRow.setVisibility(View.GONE);
			ipIcon.setVisibility(View.VISIBLE);
			portIcon.setVisibility(View.VISIBLE);
			p2pIcon.setVisibility(View.GONE);
		} else if (MainFrameActivity.instance.getString(R.string.reg_type_p2p).equals(
				camera.getRegistrationType())) {
			ipAddressRow.setVisibility(View.GONE);
			httpPortRow.setVisibility(View.GONE);
			p2pRow.setVisibility(View.VISIBLE);
			ipIcon.setVisibility(View.GONE);
			portIcon.setVisibility(View.GONE);
			p2pIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Writes the form into the same camera object that loadCamera set and returns it, so the
	 * listeners and callers see one shared instance.
	 */
	public DB_MsCam collectCamera() {

		camera.setCamType(2);
		camera.setCamName(nameInput.getText().toString().trim());
		camera.setRegistrationType(registrationTypeLabel.getText().toString()
				.trim());

		if (MainFrameActivity.instance.getString(R.string.reg_type_ip).equals(
				camera.getRegistrationType())) {
			camera.setIp(ipInput.getText().toString().trim());
			// If the port text cannot be parsed, the camera keeps its earlier HTTP port, while
			// setPortStr still stores the raw text.
			try {
				camera.setHttpPort(Integer.parseInt(portInput.getText()
						.toString().trim()));
			} catch (NumberFormatException nfe) {

			}
			camera.setPortStr(portInput.getText().toString().trim());
		} else if (MainFrameActivity.instance.getString(R.string.reg_type_p2p).equals(
				camera.getRegistrationType())) {
			// Which value is stored depends on the option layouts' selected flags, set by the mode
			// listeners. If neither is selected, no MAC or SN is stored and the P2P type stays
			// unchanged.
			if (macOptionLayout.isSelected()) {
				camera.setMac(snInput.getTextContent().toString().trim()
						.toUpperCase(Locale.getDefault()));
				camera.setP2PType(2);
			} else if (snOptionLayout.isSelected()) {
				camera.setSN(snInput.getTextContent().toString().trim()
						.toUpperCase(Locale.getDefault()));
				camera.setP2PType(1);
			}

		}
		camera.setUsername(usernameInput.getText().toString().trim());
		// The password is the only field stored without trimming, so leading and trailing spaces
		// are kept.
		camera.setPassword(passwordInput.getText().toString());
		return camera;
	}

	public Page currentMode() {
		return MainFrameActivity.instance.getCurrentPage();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The waiting flag is cleared before the result check, so it is also reset on cancel.
		MainFrameActivity.instance.waitingForResult = false;
		if (resultCode == Activity.RESULT_OK && data != null) {
			String snCode = data.getStringExtra("sn_code");
			snInput.setTextContent(snCode);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order matters: views are bound before loadCamera uses them, and loadCamera sets
		// camera before updateVisibility reads its type. Listeners are attached last, and the
		// activity is notified once the view is ready.
		View rootView = inflater.inflate(R.layout.fragment_device_edit_add,
				container, false);
		bindViews(rootView);
		loadCamera();
		updateVisibility();
		bindListeners();
		MainFrameActivity.instance.onFragmentViewCreated();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A code left in the activity's static scannedCode is copied into the SN field and then
		// cleared, so it is applied only once. Null or blank codes are ignored.
		if (MainFrameActivity.scannedCode != null && !MainFrameActivity.scannedCode.trim().isEmpty()) {
			snInput.setTextContent(MainFrameActivity.scannedCode);
			MainFrameActivity.scannedCode = null;
		}
	}
}
