/*
 * Holds eight ad-screen texts parsed by Gson from the config; StringStore saves and restores them
 * as JSON. Fields missing from the reply stay null, and a default-constructed AdStrings has every
 * text null, so any getter may return null.
 */
package com.drarorel.bili.entity;

/**
 * The texts of the ad screen, as the server's config sends them.
 */
public class AdStrings {
    private String ad_unknown_type;
    private String ad_unknown_config;
    private String ad_unknown_source;
    private String ad_unknown_error;
    private String ad_unknown_try;
    private String ad_unknown_success;
    private String ad_unknown_loading;
    private String ad_close;

    public String getAd_unknown_type() {
        return ad_unknown_type;
    }

    public String getAd_unknown_config() {
        return ad_unknown_config;
    }

    public String getAd_unknown_source() {
        return ad_unknown_source;
    }

    public String getAd_unknown_error() {
        return ad_unknown_error;
    }

    public String getAd_unknown_try() {
        return ad_unknown_try;
    }

    public String getAd_unknown_success() {
        return ad_unknown_success;
    }

    public String getAd_unknown_loading() {
        return ad_unknown_loading;
    }

    public String getAd_close() {
        return ad_close;
    }
}
