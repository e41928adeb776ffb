/*
 * Builds ForegStartActivity over a one-entry splash config and checks where each source's StubAd
 * placeholder lands. It checks that a splash still held by a helper is shown without a load. It
 * checks that nothing to show, a skip, a failed load or a failed show each finish the activity,
 * while back does not. The helpers' held splashAd fields persist between tests, so reset() clears
 * them.
 */
package com.drarorel.bili.adv.activity;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import app.Api;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.posture.laceration.canteen.R;

import lib.core.app.ad.manager.GdtAdHelper;
import lib.core.app.ad.manager.KuaishouAdHelper;
import lib.core.app.ad.manager.PangleAdHelper;
import lib.core.app.ad.manager.TopOnAdHelper;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.ads.StubAd;

@RunWith(RobolectricTestRunner.class)
public class ForegStartActivityTest {

    @BeforeClass public static void noServer() {
        // The app's own config must not replace the one each test sets.
        Api.down();
    }

    @After public void reset() {
        StubAd.failingLoads.clear();
        KuaishouAdHelper.getInstance().splashAd = null;
        PangleAdHelper.getInstance().splashAd = null;
        GdtAdHelper.getInstance().splashAd = null;
        TopOnAdHelper.getInstance().splashAd = null;
    }

    private static ForegStartActivity splash(String source, String code) {
        Api.adCodes("{splash: [{ad_source: '" + source + "', ad_code: '" + code + "'}]}");
        return Robolectric.buildActivity(ForegStartActivity.class).setup().get();
    }

    @Test public void eachSourceShowsItsSplash() {
        for (String source : new String[]{"kuaishou", "gdt", "pangle", "topon"}) {
            // @After runs only once per test, so this call keeps the previous source's held splash
            // out of each round.
            reset();
            ForegStartActivity activity = splash(source, source + "_code");
            assertFalse(activity.isFinishing());
            // The AD text sits in StubAd's frame, so its grandparent is the container the frame
            // was put in. Only Kuaishou's splash comes as a fragment, placed in ad_container.
            assertEquals(activity.adContainer, Api.text(activity, "AD " + source + "_code").getParent().getParent());
            assertEquals(source.equals("kuaishou"), activity.getSupportFragmentManager()
                    .findFragmentById(R.id.ad_container) instanceof KsSplashScreenAd.SplashFragment);
        }
    }

    @Test public void heldSplashIsShownWithoutALoad() {
        ForegStartActivity first = splash("pangle", "held");
        // Any load of this code now fails, so the second activity is expected to show the pangle
        // splash the helper still holds. Skipping it clears that splash.
        StubAd.failingLoads.add("held");
        ForegStartActivity second = Robolectric.buildActivity(ForegStartActivity.class).setup().get();
        Api.text(second, "跳过").performClick();
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());
        assertNull(PangleAdHelper.getInstance().getSplashAd());
    }

    @Test public void nothingToShowFinishesAtOnce() {
        Api.adCodes("{}");
        assertTrue(Robolectric.buildActivity(ForegStartActivity.class).setup().get().isFinishing());
        // An empty code and an unknown source count as nothing to show, the same as an empty
        // config.
        assertTrue(splash("gdt", "").isFinishing());
        assertTrue(splash("other", "code").isFinishing());
    }

    @Test public void skipFailureAndShowErrorFinish() {
        ForegStartActivity skipped = splash("kuaishou", "k");
        Api.text(skipped, "跳过").performClick();
        assertTrue(skipped.isFinishing());
        assertNull(KuaishouAdHelper.getInstance().getSplashAd());
        StubAd.failingLoads.add("t");
        assertTrue(splash("topon", "t").isFinishing());
        // The next show fails and reaches the activity through onAdShowError. @After does not
        // clear this field, but it is back to null because show consumes it.
        StubAd.failNextShow = "render failed";
        assertTrue(splash("kuaishou", "k").isFinishing());
        assertNull(KuaishouAdHelper.getInstance().getSplashAd());
    }

    @Test public void backIsSwallowed() {
        ForegStartActivity activity = splash("gdt", "g");
        // True means the back key is consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
