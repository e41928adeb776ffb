/*
 * The video details reply parsed by Gson: id, text fields, comments and an unlocked status.
 * BasePlayer.setUnlockedStatus treats only the string 1 as unlocked, and setUnlocked lets that
 * value be changed locally without a new request.
 */
package com.drarorel.bili.movie.entity;

import java.util.List;

public class AnchorDetails {
    private String id;
    private String desc;
    private List<Comment> comment;
    private String mark;
    private String movie;
    private String totalTime;
    private String barrage;
    private String unlocked;

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public String getMark() {
        return mark;
    }

    public String getMovie() {
        return movie;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getBarrage() {
        return barrage;
    }

    public String getUnlocked() {
        return unlocked;
    }

    public void setUnlocked(String unlocked) {
        this.unlocked = unlocked;
    }
}
