/*
 * Builds a player view from a full-size VideoView, a full-size cover image over it, and a vertical
 * column of four white text lines pinned to the bottom. Playback needs a set order:
 * setDataResource stores the path, prepare hands it to the VideoView, and start hides the cover
 * and plays. pause and resume act on the same VideoView. resume also checks the trialEnded flag
 * inherited from BasePlayer. release runs the base release before stopping playback.
 */
package com.drarorel.bili.player.player;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.drarorel.bili.player.base.BasePlayer;

/**
 * A VideoView under its cover, with the title, mark, total time and barrage below.
 */
public class VerticalVideoPlayer extends BasePlayer {

    /**
     * Created in the constructor and filled by the path that prepare parses.
     */
    public final VideoView videoView;
    public final ImageView cover;
    public final TextView title, mark, totalTime, barrage;
    public String path;

    public VerticalVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        cover = new ImageView(context);
        // The -1 and -2 arguments are MATCH_PARENT and WRAP_CONTENT.
        addView(videoView, new LayoutParams(-1, -1, Gravity.CENTER));
        // Added after the video view, so with the default child drawing order the cover is drawn
        // over the video until start hides it.
        addView(cover, new LayoutParams(-1, -1));
        LinearLayout info = new LinearLayout(context);
        info.setOrientation(LinearLayout.VERTICAL);
        title = text(info);
        mark = text(info);
        totalTime = text(info);
        barrage = text(info);
        addView(info, new LayoutParams(-1, -2, Gravity.BOTTOM));
    }

    /**
     * Appends a white TextView to the column, in call order, so title, mark, totalTime and barrage
     * stack top to bottom.
     */
    private static TextView text(LinearLayout parent) {
        TextView view = new TextView(parent.getContext());
        view.setTextColor(Color.WHITE);
        parent.addView(view);
        return view;
    }

    public void setCover(String url) {
        // A null url clears the image instead of being parsed.
        cover.setImageURI(url == null ? null : Uri.parse(url));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setMark(String text) {
        mark.setText(text);
    }

    public void setTotalTime(String text) {
        totalTime.setText(text);
    }

    public void setBarrage(String text) {
        barrage.setText(text);
    }

    public void setDataResource(String path) {
        this.path = path;
    }

    /**
     * setDataResource must run first, because path starts out null.
     */
    public void prepare() {
        videoView.setVideoURI(Uri.parse(path));
    }

    @Override public void start() {
        // Nothing in this class shows the cover again once start has hidden it.
        cover.setVisibility(GONE);
        videoView.start();
    }

    @Override public void pause() {
        videoView.pause();
    }

    public void resume() {
        // Restarts playback only while trialEnded is false.
        if (!trialEnded) videoView.start();
    }

    @Override public void release() {
        super.release();
        videoView.stopPlayback();
    }
}
