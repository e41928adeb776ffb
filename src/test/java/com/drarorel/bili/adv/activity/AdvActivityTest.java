/*
 * Drives AdvActivity the way the app asks for an ad. ad() calls RewardAdManager.loadAd and builds
 * the activity from the intent that call is expected to start. close() taps a text, then checks
 * that the activity finishes and the showing flag is cleared. StubAd's static fields choose load
 * failures and rewards, and results gathers what each loadAd callback reports.
 */
package com.drarorel.bili.adv.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.Api;
import app.config.ConfigManager;

import com.drarorel.bili.MovieApplication;
import com.drarorel.bili.entity.AppConfig;
import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import lib.core.app.ad.constant.AdConstants;
import lib.core.app.ad.manager.RewardAdManager;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.ads.StubAd;

@RunWith(RobolectricTestRunner.class)
public class AdvActivityTest {

    /**
     * Gets one entry per finished ad; an entry is true only where the stub granted the reward.
     */
    private final List<Boolean> results = new ArrayList<>();

    @BeforeClass public static void noServer() {
        Api.down();
    }

    /** The texts come from the stub server's config. */
    @Before public void strings() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/data/config.json")), "UTF-8");
        ConfigManager.getInstance().applyConfig(new Gson().fromJson(json, AppConfig.class));
    }

    /**
     * StubAd's fields and RewardAdManager are static, so a failing code or a granted reward left
     * over would carry into the next test.
     */
    @After public void reset() {
        StubAd.failingLoads.clear();
        StubAd.rewardGranted = false;
        RewardAdManager.getInstance().setAdShowing(false);
    }

    private ActivityController<AdvActivity> ad(String type) {
        // A flag left set by an earlier ad would make loadAd start nothing, as the second call in
        // the first test shows.
        RewardAdManager.getInstance().setAdShowing(false);
        RewardAdManager.getInstance().loadAd("unlock", type, results::add);
        return Robolectric.buildActivity(AdvActivity.class, shadowOf(MovieApplication.getInstance()).getNextStartedActivity()).setup();
    }

    private static void close(ActivityController<AdvActivity> controller, String button) {
        Api.text(controller.get(), button).performClick();
        assertTrue(controller.get().isFinishing());
        assertFalse(RewardAdManager.getInstance().adShowing);
        controller.destroy();
    }

    @Test public void rewardVideoOfEachSourceReportsTheReward() {
        Api.adCodes("{reward_video: [{ad_source: kuaishou, ad_code: k1}, {ad_source: pangle, ad_code: p1},"
                + " {ad_source: gdt, ad_code: g1}, {ad_source: topon, ad_code: t1}]}");
        // Each load is expected to take the next entry of the list in turn, so four loads show k1,
        // p1, g1 and t1. Only g1 gets the reward, which gives false, false, true, false.
        for (String code : new String[]{"k1", "p1", "g1", "t1"}) {
            StubAd.rewardGranted = code.equals("g1");
            ActivityController<AdvActivity> controller = ad(AdConstants.TYPE_REWARD_VIDEO);
            // Asked again while an ad is showing, loadAd must start no activity, and it must
            // report nothing, since only four results are counted at the end.
            RewardAdManager.getInstance().loadAd("unlock", AdConstants.TYPE_REWARD_VIDEO, results::add);
            assertNull(shadowOf(MovieApplication.getInstance()).getNextStartedActivity());
            assertNotNull(Api.text(controller.get(), "AD " + code));
            close(controller, "关闭广告");
        }
        assertEquals("[false, false, true, false]", results.toString());
    }

    @Test public void fullScreenVideoOfKuaishouAndPangleOnly() {
        Api.adCodes("{full_screen_video: [{ad_source: kuaishou, ad_code: kf}, {ad_source: pangle, ad_code: pf},"
                + " {ad_source: gdt, ad_code: gf}]}");
        // Kuaishou, first in the list, is shown and closed, and pangle comes next. Full-screen
        // video does not support gdt, so gdt gets an error text and the activity's own close text.
        close(ad(AdConstants.TYPE_FULL_SCREEN_VIDEO), "关闭广告");
        ActivityController<AdvActivity> pangle = ad(AdConstants.TYPE_FULL_SCREEN_VIDEO);
        assertNotNull(Api.text(pangle.get(), "AD pf"));
        close(pangle, "关闭广告");
        ActivityController<AdvActivity> gdt = ad(AdConstants.TYPE_FULL_SCREEN_VIDEO);
        assertNotNull(Api.text(gdt.get(), "未知的广告来源：gdt"));
        close(gdt, "关闭");
    }

    @Test public void noTypeUnknownTypeAndNoConfigShowTheirText() {
        Api.adCodes("{}");
        // The activity is built without an intent, so the ad type is null.
        assertNotNull(Api.text(Robolectric.buildActivity(AdvActivity.class).setup().get(), "未知的广告类型：null"));
        assertNotNull(Api.text(ad("banner").get(), "未知的广告类型：banner"));
        ActivityController<AdvActivity> noConfig = ad(AdConstants.TYPE_REWARD_VIDEO);
        assertNotNull(Api.text(noConfig.get(), "暂无广告配置"));
        close(noConfig, "关闭");
    }

    @Test public void oneRetryWithAnotherConfigThenTheError() {
        Api.adCodes("{reward_video: [{ad_source: kuaishou, ad_code: k1}, {ad_source: pangle, ad_code: p1}]}");
        // Only k1 fails, so the error, with its note that another ad is being tried, is followed
        // by p1's placeholder. The code 40001 and "no fill" come from StubAd.load.
        StubAd.failingLoads.add("k1");
        AdvActivity retried = ad(AdConstants.TYPE_REWARD_VIDEO).get();
        assertNotNull(Api.text(retried, "广告加载失败（40001）：no fill，正在换一个"));
        assertNotNull(Api.text(retried, "AD p1"));
        // With both codes failing, the one retry fails too, and the error stays without the note.
        StubAd.failingLoads.add("p1");
        ActivityController<AdvActivity> failed = ad(AdConstants.TYPE_REWARD_VIDEO);
        assertNotNull(Api.text(failed.get(), "广告加载失败（40001）：no fill"));
        close(failed, "关闭");
    }
}
