/*
 * Sets up the process on launch. It stores itself for the static accessors used across the app,
 * fills the common request params from the device and starts fetching the OAID. It then loads the
 * user and the app config. Once the config loads, it opens ForegStartActivity in a new task; a
 * failed load opens nothing.
 */
package com.drarorel.bili;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.config.ConfigManager;
import app.contract.LoadCallback;
import app.device.DeviceNetUtils;

import com.drarorel.bili.adv.activity.ForegStartActivity;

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
        // Assigned before any other step, because the calls below and the singletons they reach
        // read getInstance.
        instance = this;
        CommonParams.setParams(DeviceNetUtils.getInstance().buildDeviceParams());
        DeviceNetUtils.getInstance().fetchOaid(this);
        ConfigManager.getInstance().loadUserInfo(null);
        ConfigManager.getInstance().loadAppConfig(new LoadCallback() {
            @Override public void onSuccess(Object data) {
                startActivity(new Intent(MovieApplication.this, ForegStartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override public void onError(int status, String msg) {}
        });
    }
}
