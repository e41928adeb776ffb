/*
 * Subclasses supply start and pause, and this base runs the trial timer with a Runnable posted on
 * the view. The same click listener turns a tap after the trial into a request to unlock.
 * setUnlockedStatus must come after setOnDeblockingListener, since every path calls the listener.
 */
package com.drarorel.bili.player.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.util.TimeUtils;

/**
 * The unlock rules of a player. An unlocked video reports onDeblocked. A locked one asks for
 * deblocking and plays a trial of TRIAL_MS, which ends in onTrialEnd(false); with the day's trials
 * used up it ends at once in onTrialEnd(null), and a tap after the trial in onTrialEnd(true).
 */
public abstract class BasePlayer extends FrameLayout {

    public static final long TRIAL_MS = 15000;

    public interface PlayerListener {
        void onTrialEnd(Boolean flag);

        void onRequestDeblocking();

        void onDeblocked();
    }

    public PlayerListener listener;
    public boolean trialEnded;

    private final Runnable trialEnd = new Runnable() {
        @Override public void run() {
            endTrial(false);
        }
    };

    public BasePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                if (trialEnded && listener != null) listener.onTrialEnd(true);
            }
        });
    }

    public void setOnDeblockingListener(PlayerListener listener) {
        this.listener = listener;
    }

    public abstract void start();

    public abstract void pause();

    private void endTrial(Boolean flag) {
        trialEnded = true;
        pause();
        listener.onTrialEnd(flag);
    }

    public void setUnlockedStatus(String status) {
        // Cancels any trial timer left from an earlier status, so a re-check never ends the new
        // trial early.
        removeCallbacks(trialEnd);
        if ("1".equals(status)) {
            listener.onDeblocked();
            return;
        }
        listener.onRequestDeblocking();
        // The check comes before addTrial, so the day's last allowed trial still plays; with an
        // allowance of 2, the third call ends at once.
        if (TimeUtils.getInstance().isTrialUsedUp()) {
            endTrial(null);
            return;
        }
        TimeUtils.getInstance().addTrial();
        // Reset so that a tap during this trial does nothing until the timer fires.
        trialEnded = false;
        start();
        postDelayed(trialEnd, TRIAL_MS);
    }

    public void release() {
        // Removing the callback keeps a pending trial from ending, and pausing the player, after
        // release.
        removeCallbacks(trialEnd);
    }
}
