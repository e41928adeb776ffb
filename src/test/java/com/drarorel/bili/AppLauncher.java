package com.drarorel.bili;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.Api;
import app.config.ConfigManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import request.params.CommonParams;

/**
 * Starts the app under Robolectric with the stub API server, as the README says; not one of the
 * tests. It prints what the app sent and each screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @BeforeClass public static void startServer() throws Exception {
        Api.start();
    }

    @Test public void start() throws Exception {
        System.out.println("device params: " + CommonParams.getParams());
        Api.idleUntil(() -> ConfigManager.getInstance().isConfigLoaded());
        System.out.println("config loaded: " + ConfigManager.getInstance().isConfigLoaded());
        for (Intent intent; (intent = shadowOf(MovieApplication.getInstance()).getNextStartedActivity()) != null; ) {
            Activity activity = Robolectric.buildActivity(loadClass(intent), intent).setup().get();
            System.out.println("screen " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
            print(activity.getWindow().getDecorView(), "  ");
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> loadClass(Intent intent) throws ClassNotFoundException {
        return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() <= 0 ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
