package com.drarorel.bili.base;

import android.content.Context;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.base.BasePresenter;

/**
 * Each screen reads its views in initViews, which setContentView runs. The presenter, where the
 * screen has one, is released with the screen.
 */
public class BaseActivity<P extends BasePresenter> extends FragmentActivity {

    public P presenter;

    public Context getContext() {
        return this;
    }

    public void setStatusBarTranslucent(boolean translucent) {
        if (translucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
