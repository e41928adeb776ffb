package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.Api;
import app.contract.LoadCallback;
import app.util.Preferences;
import app.util.StringStore;

import com.drarorel.bili.MovieApplication;
import com.drarorel.bili.adv.activity.ForegStartActivity;
import com.drarorel.bili.entity.AppConfig;
import com.drarorel.bili.movie.entity.Deblocking;
import com.drarorel.bili.movie.entity.Tabs;

import java.util.HashMap;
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

    /** Records the one result of a request. */
    static class Result implements LoadCallback {
        Object data;
        Integer status;
        String msg;
        boolean configApplied;

        @Override public void onSuccess(Object data) {
            this.data = data;
            configApplied = ConfigManager.getInstance().getAppConfig() == data;
        }

        @Override public void onError(int status, String msg) {
            this.status = status;
            this.msg = msg;
        }

        Result await() throws Exception {
            Api.idleUntil(() -> data != null || status != null);
            return this;
        }
    }

    private ConfigManager manager;

    @BeforeClass public static void startServer() throws Exception {
        Api.start();
    }

    @Before public void setUp() {
        ConfigManager.instance = null;
        manager = ConfigManager.getInstance();
    }

    @After public void tearDown() throws Exception {
        Api.start();
    }

    @Test public void appStartLoadsUserAndConfigWithDeviceParams() throws Exception {
        assertEquals("com.posture.laceration.canteen", CommonParams.getParams().get("package_name"));
        assertEquals(Preferences.getInstance().getDeviceId(), CommonParams.getParams().get("device_id"));
        Api.idleUntil(() -> manager.isConfigLoaded() && Preferences.getInstance().getString("user_info") != null);
        assertTrue(manager.isConfigLoaded());
        assertTrue(Preferences.getInstance().getString("user_info").contains(Preferences.getInstance().getDeviceId()));
        assertEquals(ForegStartActivity.class.getName(),
                shadowOf(MovieApplication.getInstance()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void configIsAppliedBeforeTheCallback() throws Exception {
        assertFalse(manager.isConfigLoaded());
        Result result = new Result();
        manager.detachView(result);
        result.await();
        assertTrue(result.configApplied);
        assertSame(result.data, manager.getAppConfig());
        assertEquals(3, ((AppConfig) result.data).getCan_unlock_num());
        assertEquals("ks_splash_1", AdCodeManager.getInstance().getSplashConfig().getAd_code());
        assertEquals("关闭", StringStore.getInstance().getStrings().getAd_close());
        assertEquals(3, Preferences.getInstance().getInt("can_unlock_num"));
        assertTrue(manager.isConfigLoaded());
    }

    @Test public void configErrors() throws Exception {
        Api.answerAll("{\"code\":1}");
        assertEquals(Integer.valueOf(2), configResult().status);
        Api.answerAll("{\"code\":7,\"message\":\"denied\"}");
        Result denied = configResult();
        assertEquals(Integer.valueOf(7), denied.status);
        assertEquals("denied", denied.msg);
        Api.down();
        assertEquals(Integer.valueOf(3), configResult().status);
    }

    private Result configResult() throws Exception {
        Result result = new Result();
        manager.detachView(result);
        return result.await();
    }

    @Test public void userInfoIsSavedBeforeSuccess() throws Exception {
        Preferences.getInstance().putString("user_info", null);
        final String[] saved = new String[1];
        manager.attachView(new LoadCallback() {
            @Override public void onSuccess(Object data) {
                saved[0] = Preferences.getInstance().getString("user_info");
            }

            @Override public void onError(int status, String msg) {}
        });
        Api.idleUntil(() -> saved[0] != null);
        assertTrue(saved[0].contains(Preferences.getInstance().getDeviceId()));

        Api.answerAll("{\"code\":1}");
        Result missing = new Result();
        manager.refreshUserInfo(missing);
        assertEquals(Integer.valueOf(3), missing.await().status);
    }

    @Test public void deblockingCarriesTheAdType() throws Exception {
        Result result = new Result();
        manager.loadDeblocking(result);
        Deblocking deblocking = (Deblocking) result.await().data;
        assertEquals("look_reward_video", deblocking.getLook_num());
        assertEquals(3, deblocking.getCoin());
    }

    @Test public void tabsFromTagsAndTypes() throws Exception {
        assertTrue(manager.getTabsByTags().isEmpty());
        assertTrue(manager.getTabsByType().isEmpty());
        configResult();
        List<Tabs> tags = manager.getTabsByTags();
        assertEquals(3, tags.size());
        assertEquals("热门", tags.get(0).getName());
        assertTrue(tags.get(0).isSelected());
        assertFalse(tags.get(1).isSelected());
        List<Tabs> types = manager.getTabsByType();
        assertEquals("剧集", types.get(1).getName());
        assertTrue(types.get(0).isSelected());
    }

    @Test public void releasedPresenterIsReplacedOnTheNextRequest() throws Exception {
        AppDataPresenter first = manager.getPresenter();
        manager.releasePresenter();
        assertNull(manager.presenter);
        assertNull(first.view);
        Result result = new Result();
        manager.refreshUserInfo(result);
        assertNotNull(result.await().data);
        assertNotSame(first, manager.presenter);
        assertSame(manager, manager.presenter.view);
    }
}
