/*
 * Describes where a device's video comes from: either a URL with a channel, or a tag. Setting a
 * URL also resolves its host through PlaybackUtils into decodedUrl. The type is derived from the
 * display name by comparing it with two string resources, giving 1 or 3, and otherwise stays -1.
 */
package com.jaltalin.chymodel;

import android.content.Context;
import android.text.TextUtils;

import com.melritro.msight.R;
import com.jaltalin.playback.util.PlaybackUtils;

class StreamSource {
    private int channel;
    private int type;
    private String name = null;
    private String url = null;
    private String decodedUrl = null;
    private String tag = null;

    public StreamSource(Context context, String sourceName, String url, int channel) {
        this.type = -1;
        this.channel = -1;
        applyName(context, sourceName);
        this.url = url;
        this.channel = channel;
        this.decodedUrl = PlaybackUtils.resolveHost(url);
    }

    /**
     * A tag-based source leaves url and decodedUrl null and the channel at -1.
     */
    public StreamSource(Context context, String sourceName, String tag) {
        this.type = -1;
        this.channel = -1;
        applyName(context, sourceName);
        this.tag = tag;
    }

    public StreamSource() {
        this.type = -1;
        this.channel = -1;
    }

    /**
     * A null or empty name changes nothing. A name matching neither resource is stored but leaves
     * the type as it was, so a type set by an earlier name persists.
     */
    public void applyName(Context context, String name) {
        if (!TextUtils.isEmpty(name)) {
            this.name = name;
            // The type follows from which known source label the name matches
            if (context.getResources().getString(R.string.device_url).equals(name)) {
                this.type = 1;
            } else if (context.getResources().getString(R.string.AHD_device).equals(name)) {
                this.type = 3;
            }
        }
    }

    public void setUrl(String url) {
        this.url = url;
        // decodedUrl is recomputed on every URL change so that the two values stay in step.
        this.decodedUrl = PlaybackUtils.resolveHost(url);
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * The name is assigned before applyName runs, so an empty name does overwrite the stored one
     * here. The type is still only updated for a non-empty name.
     */
    public void setName(Context context, String sourceName) {
        this.name = sourceName;
        applyName(context, sourceName);
    }

    public String getName() {
        return this.name;
    }

    public String getDecodedUrl() {
        return this.decodedUrl;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return this.channel;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    public int getType() {
        return this.type;
    }
}
