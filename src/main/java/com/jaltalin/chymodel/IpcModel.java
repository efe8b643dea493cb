/*
 * Mutable record of one IP camera's identity, network address, ports, stream paths and state, read
 * and written directly through public fields. Every int field starts at -1 and every String field
 * at null until a caller fills it in.
 */
package com.jaltalin.chymodel;

public class IpcModel {
    public String firmwareVersion;
    public String hardwareId;
    public String ipAddress;
    public String mac;
    public int main_rtsp_port;
    public String mainStreamPath;
    public String manufacturer;
    public String model;
    public int modelId;
    public int port;
    public String serialNumber;
    public String subStreamPath;
    public int channelId = -1;
    public int protocol = -1;
    public int state = -1;

    public IpcModel() {
        this.main_rtsp_port = -1;
        this.port = -1;
        this.ipAddress = null;
        this.manufacturer = null;
        this.hardwareId = null;
        this.serialNumber = null;
        this.firmwareVersion = null;
        this.mac = null;
        this.model = null;
        this.modelId = -1;
        this.mainStreamPath = null;
        this.subStreamPath = null;
    }
}
