package com.drarorel.bili;

import android.app.Application;
import android.content.Context;

import app.config.ConfigManager;
import app.device.DeviceNetUtils;

import request.params.CommonParams;

public class MovieApplication extends Application {

    private static MovieApplication instance;

    public static MovieApplication getInstance() {
        return instance;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CommonParams.setParams(DeviceNetUtils.getInstance().buildDeviceParams());
        DeviceNetUtils.getInstance().fetchOaid(this);
        ConfigManager.getInstance().attachView(null);
        ConfigManager.getInstance().detachView(null);
    }
}
