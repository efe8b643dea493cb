/*
 * Holds descriptive fields of a device, such as host name, model, versions and serial number, as
 * plain public fields.
 */
package com.jaltalin.playback.model;

public class SystemInfo {

    public String hostname;// 主机名
    public int deviceid;// 设备 id
    public String company;// 公司信息
    public String productno;// 产品型号
    public String hardwareversion;// 硬件版本号
    public String softwareversion;// 固件主版本号
    public String oemversion; // 固件分版本号
    public String devicetype;// 产品别名
    public String devicename;// 别名
    public String sn;// sn
    public String guistyle;// 风格
    public String reserve;
    public String uptime;// 开机时间

    public SystemInfo() {
        // Every string starts as null rather than empty, so readers need a null check; deviceid
        // starts at -1.
        hostname = null;
        deviceid = -1;
        company = null;
        productno = null;
        hardwareversion = null;
        softwareversion = null;
        oemversion = null;
        devicetype = null;
        devicename = null;
        sn = null;
        guistyle = null;
        reserve = null;
        uptime = null;
    }
}
