/*
 * Describes one camera as a serializable record whose field names parallel most columns of the
 * mscam table, plus getIP, which turns the stored address into a numeric IP. Callers fill it
 * through the 19-argument constructor or the setters, then call getIP. The result is also kept in
 * realIP, so getRealIP returns whatever the latest getIP or setRealIP left there. getIP may
 * perform a DNS lookup, which can block.
 */
package com.zalrinor.database;

import android.util.Log;

import com.jaltalin.playback.util.PlaybackUtils;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class DB_MsCam implements Serializable {
    /**
     * The explicit version stops Java serialization from deriving one from the class shape, so
     * compatible field changes keep older serialized instances readable.
     */
    private static final long serialVersionUID = 1L;
    private static final String LOG_TAG = "DB_MsCam";
    
    public static final int MODE_NONE = 0x00;
    public static final int MODE_LOCAL = 0x01;
    public static final int MODE_REMOTE = 0x02;
    
    /**
     * Raw host as entered, either an IP literal or a host name; setIp writes it, and getIP reads
     * and trims it.
     */
    private String address;
    private int onvifPort;
    private int httpPort;
    private String registrationType;
    private String devModel;
    private String netMask;
    private String username;
    private String password;
    private int camType;
    private int protocol;
    private String rtspMain;
    private String rtspSub;
    private int viewIndex;
    private int audioOn;
    private String camName;
    private int streamType;
    private int alarmOn;
    private int extraID;
    /**
     * Starts at 0; the no-argument constructor leaves it there and the full constructor overwrites
     * it.
     */
    private int chanid = 0;

    /**
     * These fields start as empty strings rather than null because neither constructor sets them,
     * so their getters return "" until a setter runs.
     */
    private String sn = "";
    private String realIP = "";
    private String portStr = "";
    private int p2pType = 0;
    private String versionStr = "";
    private String  mac= "";


    /**
     * Neither constructor sets this, so it stays 0 until setDevID is called.
     */
    private int devID;

    
    /**
     * Leaves every field at its default (null, 0, or the initializers above), ready to be filled
     * through the setters.
     */
    public DB_MsCam()
    {
        
    }    
    
    /**
     * Sets nineteen fields; sn, realIP, portStr, p2pType, versionStr, mac and devID keep their
     * defaults.
     */
    public DB_MsCam(String address, int onvifPort, int httpPort, String registrationType,
            String devModel, String netMask, String username, String password,
            int camType, int protocol, String rtspMain, String rtspSub,
            int viewIndex, int audioOn, String camName, int streamType,
            int alarmOn, int extraID, int chanid) 
    {
        super();
        this.address = address;
        this.onvifPort = onvifPort;
        this.httpPort = httpPort;
        this.registrationType = registrationType;
        this.devModel = devModel;
        this.netMask = netMask;
        this.username = username;
        this.password = password;
        this.camType = camType;
        this.protocol = protocol;
        this.rtspMain = rtspMain;
        this.rtspSub = rtspSub;
        this.viewIndex = viewIndex;
        this.audioOn = audioOn;
        this.camName = camName;
        this.streamType = streamType;
        this.alarmOn = alarmOn;
        this.extraID = extraID;
        this.chanid = chanid;
    }

    public String getAddress() {
        return address;
    }

    public int getAlarmOn() {
        return alarmOn;
    }
    
    public int getAudioOn() {
        return audioOn;
    }

    public String getCamName() {
        return camName;
    }

    public int getCamType() {
        return camType;
    }

    public int getChanid() {
        return chanid;
    }

    public int getDevID() {
        return devID;
    }

    public String getDevModel() {
        return devModel;
    }

    public int getExtraID() {
        return extraID;
    }

    public int getHttpPort() {
        return httpPort;
    }
    
    /**
     * Returns the address as a numeric IP, "" or null, and also stores that same value into
     * realIP.
     */
    public String getIP()
    {
    	String ipStr = address;
    	String result = null;
    	Log.i(LOG_TAG, "start check the ip address is legal");

		// Trimming comes first so that surrounding spaces neither fail the IP check nor reach the
		// resolver. A blank address trims to "" and is returned as "".
		ipStr = ipStr.trim();

		if(ipStr == null || ipStr.isEmpty()) {

		}

		// 检查是否为IP地址类型
		else if (!PlaybackUtils.isIpAddress(ipStr)) {
			// 可能为域名类型
			try {
				// This branch runs when PlaybackUtils.isIpAddress rejects the string, so the
				// string is treated as a host name. getByName may block on a DNS query and returns
				// the first address found.
				InetAddress ip = InetAddress.getByName(ipStr);
				String ipNowStr = ip.getHostAddress();
				Log.i(LOG_TAG, "the rusult of dns is " + ipNowStr);

				// A resolved text equal to "::1" counts as a failure and yields null, just like an
				// unresolvable name. Any other result replaces the host name, so a name that
				// resolves to an IPv4 address returns that dotted address.
				if (!"::1".equals(ipNowStr)) {
					ipStr = ipNowStr;
				} else {
					ipStr = null;
				}
			} catch (UnknownHostException E) {
				Log.i(LOG_TAG, "can not dns the ipdomain");
				// For an unknown host the caller gets null, and realIP is set to null rather than
				// keeping its previous value.
				ipStr = null;
			}
		}
		else
    	{
			// The string is already numeric, so it is returned trimmed without any lookup.
			Log.i(LOG_TAG,"this is just a correct ip address \uff1a"+ipStr);
    	}
		result = ipStr;
		realIP = result;
		Log.i(LOG_TAG, "end check the ip address is legal");
		return result;
    }

    public String getMac() {
		return mac;
	}

    public String getNetMask() {
        return netMask;
    }

    public int getOnvifPort() {
        return onvifPort;
    }

    public int getP2PType() {
		return p2pType;
	}

    public String getPassword() {
        return password;
    }

    public String getPortStr() {
		return portStr;
	}

    public int getProtocol() {
        return protocol;
    }

    /**
     * Holds the last getIP result or setRealIP value: "" before either runs, and null after a
     * failed resolution.
     */
    public String getRealIP() {
        return realIP;
    }

    public String getRegistrationType() {
        return registrationType;
    }

    public String getRtspMain() {
        return rtspMain;
    }

    public String getRtspSub() {
        return rtspSub;
    }

    public String getSN() {
        return sn;
    }

    public int getStreamType() {
        return streamType;
    }

    public String getUsername() {
        return username;
    }

    public String getVersionStr() {
		return versionStr;
	}

    public int getViewIndex() {
        return viewIndex;
    }

    public void setAlarmOn(int alarmOn) {
        this.alarmOn = alarmOn;
    }
    
    public void setAudioOn(int audioOn) {
        this.audioOn = audioOn;
    }

    public void setCamName(String camName) {
        this.camName = camName;
    }

    public void setCamType(int camType) {
        this.camType = camType;
    }

    public void setChanid(int chanid) {
        this.chanid = chanid;
    }

    public void setDevID(int devID) {
        this.devID = devID;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public void setExtraID(int extraID) {
        this.extraID = extraID;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    /**
     * Writes address, the field that getIP resolves. It does not touch realIP, which keeps the old
     * result until getIP runs again.
     */
    public void setIp(String address) {
        this.address = address;
    }

    public void setMac(String mac) {
		this.mac = mac;
	}

    public void setNetMask(String netMask) {
        this.netMask = netMask;
    }

    public void setOnvifPort(int onvifPort) {
        this.onvifPort = onvifPort;
    }

    public void setP2PType(int p2pType) {
		this.p2pType = p2pType;
	}

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPortStr(String portStr) {
		this.portStr = portStr;
	}

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    /**
     * Overrides the cached getIP result directly; the next getIP call replaces it again.
     */
    public void setRealIP(String realIP) {
        this.realIP = realIP;
    }

    public void setRegistrationType(String registrationType) {
        this.registrationType = registrationType;
    }

    public void setRtspMain(String rtspMain) {
        this.rtspMain = rtspMain;
    }

    public void setRtspSub(String rtspSub) {
        this.rtspSub = rtspSub;
    }

    public void setSN(String sN) {
        sn = sN;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVersionStr(String versionStr) {
		this.versionStr = versionStr;
	}

    public void setViewIndex(int viewIndex) {
        this.viewIndex = viewIndex;
    }
}
