/*
 * Runs VideoDetailsActivity against the stub ApiServer, whose messages, such as "no such video",
 * appear in the assertions, while ads go through AdvActivity and StubAd. Each test starts from a
 * freshly loaded config. loaded() waits for the details, and watchAd() plays the reward ad the
 * activity has asked for, with or without the reward. The tests follow the details into the views
 * and player, then bad ids, the comment lock, the trial end and unlock dialog, the unlock progress
 * with its config-driven jump, and lifecycle calls reaching the video view.
 */
package com.drarorel.bili.movie.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.Api;
import app.config.ConfigManager;
import app.core.base.movie.view.dialog.DeblockDialog;
import app.util.Preferences;

import com.drarorel.bili.MovieApplication;
import com.drarorel.bili.adv.activity.AdvActivity;
import com.drarorel.bili.adv.view.ExpressAdView;
import com.drarorel.bili.entity.AppConfig;
import com.drarorel.bili.player.base.BasePlayer;
import com.google.gson.Gson;
import com.posture.laceration.canteen.R;

import java.time.Duration;

import lib.core.app.ad.manager.RewardAdManager;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import stub.ads.StubAd;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailsActivityTest {

    @BeforeClass public static void server() throws Exception {
        Api.start();
    }

    @Before public void appConfig() throws Exception {
        // Dropping the singleton makes getInstance build a new manager. Waiting for its load keeps
        // a config applied by an earlier test, as in rewardsFillTheDeblockProgress, from carrying
        // over.
        ConfigManager.instance = null;
        Api.idleUntil(() -> ConfigManager.getInstance().isConfigLoaded());
        // Otherwise an activity started earlier would be taken by watchAd's getNextStartedActivity
        // or seen by the peek in the progress test.
        shadowOf(MovieApplication.getInstance()).clearNextStartedActivities();
    }

    @After public void reset() {
        StubAd.rewardGranted = false;
        RewardAdManager.getInstance().setAdShowing(false);
    }

    private static ActivityController<VideoDetailsActivity> open(String id) {
        // The title T is the one the player's title view is asserted to show.
        return Robolectric.buildActivity(VideoDetailsActivity.class, new Intent().putExtra("id", id)
                .putExtra("type", "movie").putExtra("title", "T").putExtra("cover", "file:///c.png")).setup();
    }

    private static VideoDetailsActivity loaded(String id) throws Exception {
        VideoDetailsActivity activity = open(id).get();
        Api.idleUntil(() -> activity.anchorDetails != null);
        return activity;
    }

    /** Watches the reward ad that was asked for to its end, with or without the reward. */
    private static void watchAd(boolean reward) throws Exception {
        // The flag turns true once the activity has asked RewardAdManager for an ad. The intent it
        // started is then taken and must be for AdvActivity.
        Api.idleUntil(() -> RewardAdManager.getInstance().adShowing);
        Intent intent = shadowOf(MovieApplication.getInstance()).getNextStartedActivity();
        assertEquals(AdvActivity.class.getName(), intent.getComponent().getClassName());
        // StubAd reads rewardGranted when the close button is tapped, so it only has to be set
        // before the click.
        StubAd.rewardGranted = reward;
        ActivityController<AdvActivity> ad = Robolectric.buildActivity(AdvActivity.class, intent).setup();
        Api.text(ad.get(), "关闭广告").performClick();
        ad.destroy();
    }

    private static int visibility(VideoDetailsActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String dialogMessage() {
        return ((DeblockDialog) ShadowDialog.getLatestDialog()).messageView.getText().toString();
    }

    @Test public void detailsReachTheViewsAndThePlayer() throws Exception {
        VideoDetailsActivity activity = loaded("v1");
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals("一部关于厨房的纪录片", ((TextView) activity.findViewById(R.id.tv_desp)).getText().toString());
        assertEquals(2, activity.commentAdapter.getItemCount());
        assertEquals("file:///sdcard/movies/v1.mp4", activity.player.path);
        // One string checks four views at once: mark 9.2, total time 01:32:10, the barrage text,
        // and the title T from the intent.
        assertEquals("9.2 01:32:10 前方高能 T", activity.player.mark.getText() + " " + activity.player.totalTime.getText()
                + " " + activity.player.barrage.getText() + " " + activity.player.title.getText());
        assertTrue(((ExpressAdView) activity.findViewById(R.id.express_view)).isAdAvailable());
        // With no ad codes configured, a newly opened activity is expected to hide its express ad
        // view.
        Api.adCodes("{}");
        assertEquals(View.GONE, visibility(open("v1").get(), R.id.express_view));
    }

    @Test public void emptyUnknownAndRemovedIds() throws Exception {
        assertTrue(open("").get().isFinishing());
        assertEquals("ID为空", ShadowToast.getTextOfLatestToast());
        VideoDetailsActivity unknown = open("nope").get();
        // This runs twice. The failed load shows the server's message, and a tap on the loading
        // view reloads, showing the progress bar and clearing the text until the same failure
        // returns.
        for (int load = 0; load < 2; load++) {
            Api.idleUntil(() -> unknown.loadingView.textView.getText().length() > 0);
            assertEquals("no such video", unknown.loadingView.textView.getText().toString());
            unknown.loadingView.performClick();
            assertEquals(View.VISIBLE, unknown.loadingView.progressBar.getVisibility());
            assertEquals("", unknown.loadingView.textView.getText().toString());
        }
        VideoDetailsActivity removed = open("gone").get();
        // The gone entry carries its own code, which details() passes back as a failure. The
        // activity is expected to hide the loading view and set the removed text.
        Api.idleUntil(() -> removed.loadingView.getVisibility() == View.GONE);
        assertEquals("资源已下架", removed.loadingView.textView.getText().toString());
    }

    @Test public void commentsWaitForTheUnlockAndBackLeaves() throws Exception {
        VideoDetailsActivity activity = loaded("v1");
        activity.findViewById(R.id.ll_input).performClick();
        assertEquals("请先解锁全篇再评论！", ShadowToast.getTextOfLatestToast());
        // Cleared so that the null check below sees only a toast from the second tap.
        ShadowToast.reset();
        activity.anchorDetails.setUnlocked("1");
        activity.findViewById(R.id.ll_input).performClick();
        assertNull(ShadowToast.getLatestToast());
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test public void trialEndAsksForARewardThatUnlocks() throws Exception {
        VideoDetailsActivity activity = loaded("v1");
        // The activity asks for a reward ad as soon as the details load. Watched without the
        // reward, the blur view stays hidden.
        watchAd(false);
        assertEquals(View.GONE, visibility(activity, R.id.blurView));
        // Moving the main looper on by the trial length ends the trial and brings up the unlock
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BasePlayer.TRIAL_MS));
        DeblockDialog dialog = (DeblockDialog) ShadowDialog.getLatestDialog();
        assertEquals("试看结束，因资源限制，免费试用会员请先解锁全片", dialogMessage());
        // A second trial end must reuse the open dialog rather than stack a new one.
        activity.player.listener.onTrialEnd(null);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        dialog.confirmButton.performClick();
        watchAd(false);
        assertEquals("0", activity.anchorDetails.getUnlocked());

        activity.player.performClick();
        assertEquals("因资源限制，免费试用会员请先解锁全片", dialogMessage());
        ((DeblockDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        watchAd(true);
        // The unlock is waited for rather than read at once. After it, the loading view shows and
        // the video view is stopped.
        Api.idleUntil(() -> "1".equals(activity.anchorDetails.getUnlocked()));
        assertEquals(View.VISIBLE, visibility(activity, R.id.video_loading));
        assertEquals(ShadowVideoView.STOP, shadowOf(activity.player.videoView).getCurrentVideoState());

        // With no unlocks left for the day, opening another video is expected to show the used-up
        // message.
        Preferences.getInstance().putInt("can_unlock_num", 0);
        loaded("v2");
        assertEquals("今日试看次数已用完，因资源限制，免费试用会员请先解锁全片", dialogMessage());
    }

    @Test public void rewardsFillTheDeblockProgress() throws Exception {
        VideoDetailsActivity activity = loaded("v1");
        // Three rewarded ads fill the progress. After the first and second the blur view still
        // shows; after the third it is hidden and the video starts loading.
        for (int reward = 0; reward < 3; reward++) {
            watchAd(true);
            assertEquals(reward < 2 ? View.VISIBLE : View.GONE, visibility(activity, R.id.blurView));
        }
        assertEquals(View.VISIBLE, visibility(activity, R.id.video_loading));

        // The stub server keeps unlocks by device and id while it runs, so reopening v1 is
        // expected to load the video and start no ad activity.
        VideoDetailsActivity again = loaded("v1");
        Api.idleUntil(() -> visibility(again, R.id.video_loading) == View.VISIBLE);
        assertNull(shadowOf(MovieApplication.getInstance()).getNextStartedActivity());

        // With is_youxun set to 1, the activity is expected to open the unlock_jump address as the
        // url extra. Without an address, it shows the removed toast instead.
        ConfigManager.getInstance().applyConfig(new Gson().fromJson("{is_youxun: '1', unlock_jump: 'http://localhost/p'}", AppConfig.class));
        loaded("v1");
        Api.idleUntil(() -> shadowOf(MovieApplication.getInstance()).peekNextStartedActivity() != null);
        assertEquals("http://localhost/p", shadowOf(MovieApplication.getInstance()).getNextStartedActivity().getStringExtra("url"));
        ConfigManager.getInstance().applyConfig(new Gson().fromJson("{is_youxun: '1'}", AppConfig.class));
        loaded("v1");
        Api.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("资源已下架", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The player's video view follows the activity's pause, resume and stop without waiting for
     * the details.
     */
    @Test public void lifecycleReachesThePlayer() {
        ActivityController<VideoDetailsActivity> controller = open("v1");
        ShadowVideoView video = shadowOf(controller.get().player.videoView);
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        controller.resume();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        controller.pause().stop().destroy();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }
}
