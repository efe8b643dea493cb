/*
 * Holds one NVR alarm entry as plain fields with getters and setters: id, address, name, port,
 * alarm interval and status, plus serial number, MAC address and registration type. Setters store
 * values as given, with no range or null checks.
 */
package com.jaltalin.alarm;

/**
 * 告警信息
 */

public class AlarmInfo {

    /*********************************** AlarmInfo **************************************/
    private int nvrId = 0;
    /**
     * Address and name stay null, and port, interval and status stay 0, until their setters are
     * called.
     */
    private String ipAddress = null;
    private String nvrName = null;
    private int port = 0;
    private int alarmInterval = 0;
    private int alarmStatus = 0;

    /**
     * These three have no initializer and so start as null.
     */
    private String serialNumber;
    private String macAddress;
    private String registrationType;

    /**
     * AlarmItemClickListener passes this id to the settings screen under the key "nvrId".
     */
    public int getNvrId() {
        return nvrId;
    }

    public void setNvrId(int nvrId) {
        this.nvrId = nvrId;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setNvrName(String nvrName) {
        this.nvrName = nvrName;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getNvrName() {
        return nvrName;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setAlarmInterval(int interval) {
        this.alarmInterval = interval;
    }

    public int getPort() {
        return port;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setAlarmStatus(int status){
        this.alarmStatus = status;
    }

    public int getAlarmInterval() {
        return alarmInterval;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getAlarmStatus(){
        return this.alarmStatus;
    }

    public void setRegistrationType(String registrationType) {
        this.registrationType = registrationType;
    }

}
