/*
 * Looks up one device in two database records, its basic info by device id and its registration
 * record by that info's extra id, and fills mainUrl and subUrl from the registration type. For
 * ip_domain it rebuilds each stored RTSP URL with the username and the MD5 of the password; for
 * ip_server it stores the fixed tokens. Callers run resolveUrls first and then read the two
 * getters.
 */
package com.zalrinor.realplay;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.database.DB_MsCam;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.widget.Md5Utils;

/**
 * 根据设备的注册类型解析主、次码流的url
 * 
 */
public class StreamUrlResolver {

    private MainFrameActivity activity = null;
    
    /**
     * Stay null until resolveUrls sets them, and are not reset, so a later call that matches
     * neither type, or a URL without the scheme, leaves the earlier value in place.
     */
    private String mainUrl = null;
    private String subUrl = null;
    
    public StreamUrlResolver(MainFrameActivity activity) {
        this.activity = activity;
    }
    
    /**
     * 解析结果通过getMainUrl()和getSubUrl()获取
     * @param deviceId 设备id
     * @return 总是返回0
     */
    public int resolveUrls(int deviceId) {
        int result = 0;
        DB_Operators deviceDb = DB_Operators.getInstance(activity);
        DeviceInfo deviceInfo = new DeviceInfo();
        
        deviceInfo = deviceDb.DBGetCamBasicInfoByID(deviceId);
        DB_MsCam deviceRegistInfo = deviceDb.DBGetCamByCamID(deviceInfo.getExtraId());
            
        // The registration type must equal the text of the ip_domain or ip_server string resource
        // exactly; any other value sets nothing.
        if(MainFrameActivity.instance.getString(R.string.ip_domain).equals(deviceRegistInfo.getRegistrationType())){
            if(deviceInfo.getRtspMainUrl().split("rtsp://").length >= 2){
                mainUrl = "rtsp://" + deviceInfo.getUsername() + ":" + Md5Utils.md5(deviceInfo.getPassword()) + "@" + deviceInfo.getRtspMainUrl().split("rtsp://")[1];
            }
            // Same rewrite for the sub stream; each URL is checked on its own, so one can be set
            // while the other is not.
            if(deviceInfo.getRtspSubUrl().split("rtsp://").length >= 2){
                subUrl = "rtsp://" + deviceInfo.getUsername() + ":" + Md5Utils.md5(deviceInfo.getPassword()) + "@" + deviceInfo.getRtspSubUrl().split("rtsp://")[1];
            }
        } else if(MainFrameActivity.instance.getString(R.string.ip_server).equals(deviceRegistInfo.getRegistrationType())){
            // main 主码流，sub次码流。
            mainUrl = "main";
            subUrl = "sub";
        }
        return result;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public String getSubUrl() {
        return subUrl;
    }

}
