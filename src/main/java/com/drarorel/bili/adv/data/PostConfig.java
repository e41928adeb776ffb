/*
 * One ad entry as sent in the server's config: the ad source, the code to load and its type.
 */
package com.drarorel.bili.adv.data;

public class PostConfig {
    private String ad_source;
    private String ad_code;
    private String ad_type;

    public String getAd_source() {
        return ad_source;
    }

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_type() {
        return ad_type;
    }
}
