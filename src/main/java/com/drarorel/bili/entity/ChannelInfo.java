/*
 * The channel data parsed from the manifest's channel_info JSON by Preferences.getChannelInfo;
 * each field is null when its key is absent.
 */
package com.drarorel.bili.entity;

public class ChannelInfo {
    private String site_id;
    private String soft_id;
    private String node_id;
    private String node_url;

    public String getSite_id() {
        return site_id;
    }

    public String getSoft_id() {
        return soft_id;
    }

    public String getNode_id() {
        return node_id;
    }

    public String getNode_url() {
        return node_url;
    }
}
