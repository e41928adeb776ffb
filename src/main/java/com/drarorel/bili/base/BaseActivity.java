/*
 * Gives each screen shared behavior. On creation it points StatusBarHelper at itself, and
 * subclasses find their views right after the layout is set. On destroy it releases the presenter,
 * so late request results are dropped.
 */
package com.drarorel.bili.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.base.BasePresenter;
import app.core.base.display.statusbar.StatusBarHelper;

import java.lang.ref.WeakReference;

/**
 * Each screen reads its views in initViews, which setContentView runs. The presenter, where the
 * screen has one, is released with the screen. The status bar helper acts on the screen last
 * created.
 */
public class BaseActivity<P extends BasePresenter> extends FragmentActivity {

    public P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.getInstance().activity = new WeakReference<Activity>(this);
    }

    public Context getContext() {
        return this;
    }

    public void setStatusBarTranslucent(boolean translucent) {
        int flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // The mask limits the change to the translucent bit: true sets it, false clears it.
        getWindow().setFlags(translucent ? flag : 0, flag);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this layout-id overload runs initViews, and views looked up before this point do
        // not exist yet.
        initViews();
    }

    public void initViews() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }
}
