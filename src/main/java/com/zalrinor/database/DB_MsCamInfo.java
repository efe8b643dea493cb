/*
 * Holds per-camera image and service settings whose field names parallel the mscaminfo table: five
 * name-space strings, brightness, contrast, colour saturation and the owning camera's id. It only
 * stores values and computes nothing.
 */
package com.zalrinor.database;

public class DB_MsCamInfo {

    /**
     * Neither constructor sets this, so it stays 0 until setInfoID. It parallels the autoincrement
     * MInfoID column, whose values SQLite generates.
     */
    private int infoID;
    /**
     * Links these settings to a camera. Because it is an int, it is 0 rather than null when unset,
     * which still satisfies the not null MCamID column.
     */
    private int camID;
    private String deviceNameSpace;
    private String mediaNameSpace;
    private String ptzNameSpace;
    private String imageNameSpace;
    private String eventNameSpace;
    /**
     * These image values are plain ints with no range check; whatever is set is returned
     * unchanged.
     */
    private int brightness;
    private int contrast;
    private int colorSaturation;

    /**
     * Leaves the strings null and the ints 0, ready to be filled through the setters.
     */
    public DB_MsCamInfo()
    {
        
    }

    /**
     * Sets every field except infoID.
     */
    public DB_MsCamInfo(int camID, String deviceNameSpace,
            String mediaNameSpace, String ptzNameSpace, String imageNameSpace,
            String eventNameSpace, int brightness, int contrast,
            int colorSaturation)
    {
        super();
        this.camID = camID;
        this.deviceNameSpace = deviceNameSpace;
        this.mediaNameSpace = mediaNameSpace;
        this.ptzNameSpace = ptzNameSpace;
        this.imageNameSpace = imageNameSpace;
        this.eventNameSpace = eventNameSpace;
        this.brightness = brightness;
        this.contrast = contrast;
        this.colorSaturation = colorSaturation;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getCamID() {
        return camID;
    }

    public int getColorSaturation() {
        return colorSaturation;
    }

    public int getContrast() {
        return contrast;
    }

    public String getDeviceNameSpace() {
        return deviceNameSpace;
    }

    public String getEventNameSpace() {
        return eventNameSpace;
    }

    public String getImageNameSpace() {
        return imageNameSpace;
    }

    public int getInfoID() {
        return infoID;
    }

    public String getMediaNameSpace() {
        return mediaNameSpace;
    }

    public String getPtzNameSpace() {
        return ptzNameSpace;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setCamID(int camID) {
        this.camID = camID;
    }

    public void setColorSaturation(int colorSaturation) {
        this.colorSaturation = colorSaturation;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public void setDeviceNameSpace(String deviceNameSpace) {
        this.deviceNameSpace = deviceNameSpace;
    }

    public void setEventNameSpace(String eventNameSpace) {
        this.eventNameSpace = eventNameSpace;
    }

    public void setImageNameSpace(String imageNameSpace) {
        this.imageNameSpace = imageNameSpace;
    }

    public void setInfoID(int infoID) {
        this.infoID = infoID;
    }

    public void setMediaNameSpace(String mediaNameSpace) {
        this.mediaNameSpace = mediaNameSpace;
    }

    public void setPtzNameSpace(String ptzNameSpace) {
        this.ptzNameSpace = ptzNameSpace;
    }

}
