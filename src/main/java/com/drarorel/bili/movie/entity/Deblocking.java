package com.drarorel.bili.movie.entity;

/**
 * progress names the saved unlock progress, look_num the saved look count, and coin is how many
 * rewarded ads unlock the video.
 */
public class Deblocking {
    private int progress;
    private String look_num;
    private int coin;

    public int getProgress() {
        return progress;
    }

    public String getLook_num() {
        return look_num;
    }

    public int getCoin() {
        return coin;
    }
}
