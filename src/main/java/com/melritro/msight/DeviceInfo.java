/*
 * A serializable record of one networked device: address and ports, credentials, firmware and
 * hardware details, network settings, and display and alarm fields. It also declares native calls
 * keyed by a long handle. resolveAddress turns a stored host name into a numeric address with a
 * blocking lookup, swapping StrictMode policies only for the length of that lookup.
 * parseFirmwareVersion turns a dotted firmware string into an integer versionCode and a
 * legacyFormat flag, which their getters then expose.
 */
package com.melritro.msight;

import android.os.StrictMode;

import com.jaltalin.playback.util.PlaybackUtils;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class DeviceInfo implements Serializable {
	/**
	 * These are native calls that each take a long handle and return nothing, so no result comes
	 * back through a return value.
	 */
	public native void	 SetNetWork(long mNVisionHandle);
	public native void	 GetNetWork(long mNVisionHandle);
	public native void   GetDeviceInfo(long mNVisionHandle);
	private static final int NOT_SET = -1;
	/**
	 * The UID is fixed so that serialized instances stay compatible as long as the class shape
	 * does.
	 */
	private static final long serialVersionUID = -6213141583273287404L;

	private String TAG = "DeviceInfo";
	private String address;
	private int httpPort;
	private int alternatePort;
	private String firmwareVersion;
	private String hardwareVersion;
	private String manufacturer;
	private String serialNumber;
	private String subnetMask;
	private int ipMode;
	private int vlanId;
	private String dnsServer;
	private String macAddress;
	private int rtspPort;
	private int onvifPort;
	private int netType;

	private String password;
	private String username;
	private int userLevel;
	private int sessionCount;
	
	private int deviceType;
	private int channelNo;
	private int deviceIndex;

	private int versionCode;
	private boolean legacyFormat;
	private String deviceId;

	private int id;
	private String name;
	private int devType;
	private String registrationType;
	private String model;
	private String rtspMainUrl;
	private String rtspSubUrl;
	private int viewIndex;
	private int extraId;
	private int alarmStatus;
	private int alarmInterval;
	private int p2pType;

	public String getDeviceId() {
		return deviceId;
	}

	public static int instanceCount = 0;
	public static int pageMode;

	/**
	 * The constructor sets these defaults: username admin, ports 80 and 8080, vlanId -1, and empty
	 * strings for address, password, mask, DNS, MAC and deviceId. Fields it does not touch, such
	 * as rtspPort or serialNumber, start at 0 or null.
	 */
	public DeviceInfo() {

		address = "";
		httpPort = 80;
		alternatePort = 8080;

		password = "";
		username = "admin";
		userLevel = 0;
		sessionCount = 0;

		subnetMask = "";
		ipMode = 0;
		vlanId = -1;
		dnsServer = "";

		macAddress = "";

		versionCode = 0;
		legacyFormat = false;

		deviceId = "";
	}


	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getChannelNo() {
		return channelNo;
	}

	public void setChannelNo(int channelNo) {
		this.channelNo = channelNo;
	}

	public void setAddress(String ip) {
		this.address = ip;
	}

	public int getDeviceIndex() {
		return deviceIndex;
	}

	public void setDeviceIndex(int deviceIndex) {
		this.deviceIndex = deviceIndex;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getPassword() {
		return password;
	}

	public void setHttpPort(int httpPort) {
		this.httpPort = httpPort;
	}

	public void setFirmwareVersion(String version) {
		this.firmwareVersion = version;
	}

	public String getAddress() {
		return address;
	}

	public void setAlternatePort(int alternatePort) {
		this.alternatePort = alternatePort;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}

	/**
	 * Returns the stored address unchanged when it is null, empty or already an IP literal
	 * according to PlaybackUtils.isIpAddress. Otherwise it returns the looked-up address as text,
	 * or null when the name cannot be resolved. The address field itself is never modified.
	 */
	public String resolveAddress() {
		String domainName = address;

		if (domainName == null || domainName.isEmpty()) {
			return domainName;
		}

		// Host names are resolved to an IP address; null if the lookup fails
		if (!PlaybackUtils.isIpAddress(domainName)) {

			// The current thread and VM policies are saved so that the finally block restores them
			// however the lookup ends.
			StrictMode.ThreadPolicy oldThreadPolicy = StrictMode.getThreadPolicy();
			StrictMode.VmPolicy oldVmPolicy = StrictMode.getVmPolicy();
			// The temporary thread policy detects disk and network access but only logs it.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build();
			StrictMode.setThreadPolicy(policy);

			// While this VM policy is active, a leaked SQLite object kills the process.
			StrictMode.VmPolicy policy1 = new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build();
			StrictMode.setVmPolicy(policy1);

			try {
				// getByName blocks while it resolves the name, and getHostAddress gives the
				// numeric form as a string.
				InetAddress inetAddr = InetAddress.getByName(domainName);
				String hostIP = inetAddr.getHostAddress();
				domainName = hostIP;
			} catch(UnknownHostException exception) {
				domainName = null;
				exception.printStackTrace();
			} finally {
				StrictMode.setThreadPolicy(oldThreadPolicy);
				StrictMode.setVmPolicy(oldVmPolicy);
			}

		}

		return domainName;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public int getHttpPort() {
		return httpPort;
	}

	public void setSessionCount(int sessionCount) {
		this.sessionCount = sessionCount;
	}

	public void setHost(String host) {
		setAddress(host);
	}

	public int getAlternatePort() {
		return alternatePort;
	}

	public void setIpMode(int ipMode) {
		this.ipMode = ipMode;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setVlanId(int vlanId) {
		this.vlanId = vlanId;
	}

	public void setSubnetMask(String subnetMask) {
		this.subnetMask = subnetMask;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setRtspPort(int rtspPort) {
		this.rtspPort = rtspPort;
	}

	public void setDnsServer(String dns) {
		this.dnsServer = dns;
	}

	public String getHardwareVersion() {
		return hardwareVersion;
	}

	public void setOnvifPort(int onvifPort) {
		this.onvifPort = onvifPort;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setNetType(int netType) {
		this.netType = netType;
	}

	/**
	 * A null input leaves versionCode and legacyFormat untouched. Any other input resets
	 * legacyFormat to false and always assigns versionCode, which is 0 unless the part before the
	 * first dash has at least four dot-separated fields.
	 */
	public void parseFirmwareVersion(String firmwareVersion) {
		if (firmwareVersion != null) {
			String[] split = firmwareVersion.split("-");
			int val = 0;

			legacyFormat = false;
			if (split.length > 0) {
				val = 0;
				String[] dotSplitted = split[0].split("\\.");
				if (dotSplitted.length >= 4) {
					// The prefix test runs on the whole string, so 1 also matches versions
					// beginning 10 or 15, and 30 is needed because 3 alone is not accepted.
					if (firmwareVersion.startsWith("1")
							|| firmwareVersion.startsWith("2")
							|| firmwareVersion.startsWith("30")
							|| firmwareVersion.startsWith("31")
							|| firmwareVersion.startsWith("61")) {
						val = Integer.valueOf(dotSplitted[1]) * 100
								+ Integer.valueOf(dotSplitted[3]);
					} else {
						// Unknown prefix: fixed version code, flagged as legacy
						val = 7 * 100 + 6;
						legacyFormat = true;
					}
				}
			}

			// With fewer than four fields this stores 0; for example 1.2.3 gives 0.
			versionCode = val;
		}
	}

	/**
	 * This simply calls resolveAddress, so every call repeats the lookup for host names.
	 */
	public String getResolvedAddress() {
		return resolveAddress();
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getUserLevel() {
		return userLevel;
	}

	public int getSessionCount() {
		return sessionCount;
	}

	public String getUsername() {
		return username;
	}

	public String getSubnetMask() {
		return subnetMask;
	}

	public int getIpMode() {
		return ipMode;
	}

	public int getVlanId() {
		return vlanId;
	}

	public String getDnsServer() {
		return dnsServer;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public int getRtspPort() {
		return rtspPort;
	}

	public int getOnvifPort() {
		return onvifPort;
	}

	public int getNetType() {
		return netType;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public boolean isLegacyFormat() {
		return legacyFormat;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDevType() {
		return devType;
	}

	public void setDevType(int devType) {
		this.devType = devType;
	}

	public String getRegistrationType() {
		return registrationType;
	}

	public void setRegistrationType(String registrationType) {
		this.registrationType = registrationType;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getRtspMainUrl() {
		return rtspMainUrl;
	}

	public void setRtspMainUrl(String rtspMainUrl) {
		this.rtspMainUrl = rtspMainUrl;
	}

	public String getRtspSubUrl() {
		return rtspSubUrl;
	}

	public void setRtspSubUrl(String rtspSubUrl) {
		this.rtspSubUrl = rtspSubUrl;
	}

	public int getViewIndex() {
		return viewIndex;
	}

	public void setViewIndex(int viewIndex) {
		this.viewIndex = viewIndex;
	}

	public int getExtraId() {
		return extraId;
	}

	public void setExtraId(int extraId) {
		this.extraId = extraId;
	}

	public int getAlarmStatus() {
		return alarmStatus;
	}

	public void setAlarmStatus(int alarmStatus) {
		this.alarmStatus = alarmStatus;
	}

	public int getAlarmInterval() {
		return alarmInterval;
	}

	public void setAlarmInterval(int alarmInterval) {
		this.alarmInterval = alarmInterval;
	}

	public int getP2PType() {
		return p2pType;
	}

	public void setP2PType(int p2pType) {
		this.p2pType = p2pType;
	}

}
