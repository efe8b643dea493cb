/*
 * Holds one device's name, code, description, time range, attached camera models and stream
 * source. The two argument constructors build the StreamSource either from a URL with a channel or
 * from a tag, then store name, code and description through assignFields. The no-argument form
 * leaves all of these unset, with start time -1 and end time 0.
 */
package com.jaltalin.chymodel;

import android.content.Context;

public class DeviceInfo2 {
    private long endTime;
    private IpcModel[] ipcModels;
    private String name;
    private StreamSource source;
    private long startTime;
    private String code = null;
    private String description = null;

    public DeviceInfo2() {
        this.name = null;
        this.source = null;
        this.startTime = -1;
        this.endTime = 0;
        this.ipcModels = null;
    }

    public DeviceInfo2(Context context, String name, String sourceName, String sourceUrl,
                       int channel, String code, String description) {
        // Each constructor first resets the same defaults as the empty constructor, so the only
        // differences come from the source and the three passed strings.
        this.name = null;
        this.source = null;
        this.startTime = -1;
        this.endTime = 0;
        this.ipcModels = null;
        // Building the source from a URL also resolves its host and derives the source type from
        // sourceName.
        this.source = new StreamSource(context, sourceName, sourceUrl, channel);
        assignFields(name, code, description);
    }

    public DeviceInfo2(Context context, String name, String sourceName, String tag, String code, String description) {
        this.name = null;
        this.source = null;
        this.startTime = -1;
        this.endTime = 0;
        this.ipcModels = null;
        // A tag-based source has no URL, so its decoded URL stays null and its channel stays -1.
        this.source = new StreamSource(context, sourceName, tag);
        assignFields(name, code, description);
    }

    /**
     * Shared by both argument constructors. Values are stored without checks, so a null name, code
     * or description is kept as given.
     */
    private void assignFields(String str, String code, String description) {
        this.name = str;
        this.code = code;
        this.description = description;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIpcModels(IpcModel[] ipcModelArr) {
        this.ipcModels = ipcModelArr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSource(StreamSource streamSource) {
        this.source = streamSource;
    }

    public String getName() {
        return this.name;
    }

    public String getCode() {
        return this.code;
    }

    public String getDescription() {
        return this.description;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    /**
     * Returns the stored array itself, so element changes made by the caller show up in this
     * object.
     */
    public IpcModel[] getIpcModels() {
        return this.ipcModels;
    }

    public StreamSource getSource() {
        return this.source;
    }
}
