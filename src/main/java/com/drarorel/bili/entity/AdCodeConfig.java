/*
 * Holds the ad entries for each kind of slot: splash, reward video, full-screen video and feed
 * post. Each is a list parsed from the server's config and is null when its key is absent.
 */
package com.drarorel.bili.entity;

import com.drarorel.bili.adv.data.PostConfig;

import java.util.List;

/**
 * The ad codes of each slot, in the order they are tried.
 */
public class AdCodeConfig {
    private List<PostConfig> splash;
    private List<PostConfig> reward_video;
    private List<PostConfig> full_screen_video;
    private List<PostConfig> post;

    public List<PostConfig> getSplash() {
        return splash;
    }

    public List<PostConfig> getReward_video() {
        return reward_video;
    }

    public List<PostConfig> getFull_screen_video() {
        return full_screen_video;
    }

    public List<PostConfig> getPost() {
        return post;
    }
}
