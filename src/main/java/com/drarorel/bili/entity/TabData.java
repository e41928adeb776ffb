/*
 * Two string lists from the config's tags_config, tags and type, each null when absent.
 */
package com.drarorel.bili.entity;

import java.util.List;

public class TabData {
    private List<String> tags;
    private List<String> type;

    public List<String> getTags() {
        return tags;
    }

    public List<String> getType() {
        return type;
    }
}
