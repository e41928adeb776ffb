/*
 * Waits for ConfigManager to finish loading under ApiServer, then takes the next activity the
 * application started. It builds that activity through its full setup and prints the visible view
 * tree below the window's decor view. There is one line per view, indented two spaces per level,
 * and TextViews show their text in quotes.
 */
package com.drarorel.bili;

import static org.robolectric.Shadows.shadowOf;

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

/**
 * Not one of the tests: starts the app under Robolectric with the stub API server, as the README
 * says, and prints each screen the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @BeforeClass public static void server() throws Exception {
        Api.start();
    }

    @Test public void start() throws Exception {
        // The first screen is started only after the config has loaded, so reading the intent any
        // earlier could find none.
        Api.idleUntil(() -> ConfigManager.getInstance().isConfigLoaded());
        Intent intent = shadowOf(MovieApplication.getInstance()).getNextStartedActivity();
        Class<?> screen = Class.forName(intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so its views are laid out
        // before printing.
        print(Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), intent).setup().get()
                .getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        System.out.println(indent + view.getClass().getSimpleName() + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
