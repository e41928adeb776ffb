/*
 * setBlur switches the view between VISIBLE and GONE, so while hidden it neither draws nor takes
 * layout space.
 */
package com.drarorel.bili.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dim veil over the screen while an unlock is under way.
 */
public class BackgroungBlurView extends View {

    public BackgroungBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlur(boolean show, View root) {
        setVisibility(show ? VISIBLE : GONE);
    }
}
