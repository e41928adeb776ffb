/*
 * A ProgressBar that startAnim puts in indeterminate mode, so it animates without a progress
 * value.
 */
package com.drarorel.bili.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VideoLoadingView extends ProgressBar {

    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
        setIndeterminate(true);
    }
}
