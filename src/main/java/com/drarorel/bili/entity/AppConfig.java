/*
 * The app config reply as parsed by Gson: the daily unlock allowance, the ad codes per slot, the
 * ad texts, the tab setup and two string settings. Missing numbers default to 0 and missing
 * objects to null.
 */
package com.drarorel.bili.entity;

public class AppConfig {
    private int can_unlock_num;
    private AdCodeConfig ad_code_config;
    private AdStrings strings;
    private TabData tags_config;
    private String is_youxun;
    private String unlock_jump;

    public int getCan_unlock_num() {
        return can_unlock_num;
    }

    public AdCodeConfig getAd_code_config() {
        return ad_code_config;
    }

    public AdStrings getStrings() {
        return strings;
    }

    public TabData getTags_config() {
        return tags_config;
    }

    public String getIs_youxun() {
        return is_youxun;
    }

    public String getUnlock_jump() {
        return unlock_jump;
    }
}
