/*
 * Robolectric tests of ConfigManager against ApiServer. Each test gets a fresh singleton, and
 * afterwards the normal server is restored, since some tests swap in answerAll or down. Requests
 * report through Result. await polls until either callback has fired. Result records whether the
 * config was already applied and what user_info held at the moment of success, which checks the
 * order of work inside ConfigManager.
 */
package app.config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import app.Api;
import app.contract.LoadCallback;
import app.util.Preferences;
import app.util.StringStore;

import com.drarorel.bili.MovieApplication;
import com.drarorel.bili.adv.activity.ForegStartActivity;
import com.drarorel.bili.movie.entity.Deblocking;
import com.drarorel.bili.movie.entity.Tabs;

import java.util.List;

import lib.core.app.ad.manager.AdCodeManager;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import request.params.CommonParams;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    /** The one result of a request; applied tells whether the config was applied before it. */
    static class Result implements LoadCallback {
        Object data;
        Integer status;
        String msg, saved;
        boolean applied;

        @Override public void onSuccess(Object data) {
            this.data = data;
            // Compares identity, so applied is true only if getAppConfig already returns this
            // exact object when onSuccess runs.
            applied = ConfigManager.getInstance().getAppConfig() == data;
            // Taken during onSuccess, so it shows what was saved before the callback, not
            // afterwards.
            saved = Preferences.getInstance().getString("user_info");
        }

        @Override public void onError(int status, String msg) {
            this.status = status;
            this.msg = msg;
        }
    }

    private ConfigManager manager;

    @BeforeClass public static void server() throws Exception {
        Api.start();
    }

    @Before public void fresh() {
        // Clears the singleton, so getInstance builds a new manager with no loaded config.
        ConfigManager.instance = null;
        manager = ConfigManager.getInstance();
    }

    @After public void restart() throws Exception {
        // Restores ApiServer after tests that replace it or take it down.
        Api.start();
    }

    private static Result await(Result result) throws Exception {
        // Stops on either outcome, because data is set only on success and status only on error.
        Api.idleUntil(() -> result.data != null || result.status != null);
        return result;
    }

    private Result config() throws Exception {
        Result result = new Result();
        manager.loadAppConfig(result);
        return await(result);
    }

    @Test public void appStartSendsTheDeviceAndLoadsUserAndConfig() throws Exception {
        String deviceId = Preferences.getInstance().getDeviceId();
        // The application has already put the device id into CommonParams by the time a test runs.
        assertEquals(deviceId, CommonParams.getParams().get("device_id"));
        Api.idleUntil(() -> manager.isConfigLoaded());
        assertTrue(Preferences.getInstance().getString("user_info").contains(deviceId));
        // Application start also opens ForegStartActivity once the config is loaded.
        assertEquals(ForegStartActivity.class.getName(),
                shadowOf(MovieApplication.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void configIsAppliedBeforeTheCallback() throws Exception {
        // Reading the config before any load must not mark it as loaded.
        manager.getAppConfig();
        assertFalse(manager.isConfigLoaded());
        Result result = config();
        assertTrue(result.applied);
        // Loading the config also feeds the ad codes, strings and unlock count that ApiServer
        // returns into AdCodeManager, StringStore and Preferences.
        assertEquals("ks_splash_1", AdCodeManager.getInstance().getSplashConfig().getAd_code());
        assertEquals("关闭", StringStore.getInstance().getStrings().getAd_close());
        assertEquals(3, Preferences.getInstance().getInt("can_unlock_num"));
    }

    @Test public void configErrors() throws Exception {
        Api.answerAll("{\"code\":1}");
        // A code of 1 with no data is reported as status 2.
        assertEquals(Integer.valueOf(2), config().status);
        Api.answerAll("{\"code\":7,\"message\":\"denied\"}");
        // Any other code is passed on as the status, along with the server's message.
        assertEquals("denied", config().msg);
        assertEquals(Integer.valueOf(7), config().status);
        Api.down();
        // With no server answering, the error status is 3.
        assertEquals(Integer.valueOf(3), config().status);
    }

    @Test public void userInfoIsSavedBeforeSuccess() throws Exception {
        Result result = new Result();
        manager.loadUserInfo(result);
        // The saved user_info already holds the device id when onSuccess runs.
        assertTrue(await(result).saved.contains(Preferences.getInstance().getDeviceId()));
        Api.answerAll("{\"code\":1}");
        Result missing = new Result();
        manager.refreshUserInfo(missing);
        // Unlike the config load, a refresh answered with code 1 and no data reports status 3.
        assertEquals(Integer.valueOf(3), await(missing).status);
    }

    @Test public void deblockingCarriesTheAdType() throws Exception {
        Result result = new Result();
        manager.loadDeblocking(result);
        // The look_num field of Deblocking carries an ad type name, not a number.
        assertEquals("look_reward_video", ((Deblocking) await(result).data).getLook_num());
    }

    @Test public void tabsFromTagsAndTypes() throws Exception {
        // No tabs exist before a config arrives.
        assertTrue(manager.getTabsByTags().isEmpty());
        config();
        List<Tabs> tags = manager.getTabsByTags();
        assertEquals(3, tags.size());
        // Of the tag tabs, only the first starts selected.
        assertTrue(tags.get(0).isSelected() && !tags.get(1).isSelected());
        assertEquals("剧集", manager.getTabsByType().get(1).getName());
    }

    @Test public void releasedPresenterIsReplacedOnTheNextRequest() throws Exception {
        AppDataPresenter first = manager.getPresenter();
        manager.releasePresenter();
        // Releasing detaches the manager from the old presenter's view field.
        assertEquals(null, first.view);
        Result result = new Result();
        manager.refreshUserInfo(result);
        await(result);
        assertNotSame(first, manager.presenter);
        // The next request builds a new presenter attached to the manager.
        assertSame(manager, manager.presenter.view);
    }
}
