/*
 * The deblocking reply: a progress value, a look count as text and the coin count that DeblockTask
 * divides each reward by.
 */
package com.drarorel.bili.movie.entity;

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
