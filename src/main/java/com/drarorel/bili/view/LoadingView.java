/*
 * Stacks a ProgressBar above a centred TextView, and the spinner's visibility marks the state.
 * Loading shows the spinner; error hides it and keeps only the message. The click listener reads
 * that visibility, so a tap reloads only in the error state. show and hide toggle the whole view.
 * show also resets it to loading with empty text.
 */
package com.drarorel.bili.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message while loading; the message alone on error, where a tap asks the
 * refresh listener to load again.
 */
public class LoadingView extends LinearLayout {

    public interface RefreshListener {
        void onRefresh();
    }

    public final ProgressBar progressBar;
    public final TextView textView;
    /**
     * Null until setRefreshListener runs, and taps do nothing while it stays null.
     */
    private RefreshListener refreshListener;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(progressBar);
        addView(textView);
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // A tap during loading, with the spinner visible, is ignored, so repeated taps
                // cannot start a second refresh.
                if (progressBar.getVisibility() == GONE && refreshListener != null) {
                    // The spinner comes back before onRefresh runs. A listener that fails at once
                    // and calls setError therefore leaves the error showing, not the spinner.
                    showLoading(null);
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Passing null clears the message and leaves the spinner alone.
     */
    public void showLoading(String message) {
        progressBar.setVisibility(VISIBLE);
        textView.setText(message);
    }

    public void setError(String message) {
        progressBar.setVisibility(GONE);
        textView.setText(message);
    }

    public void showError(String message) {
        setError(message);
    }

    public void show() {
        setVisibility(VISIBLE);
        showLoading(null);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
