/*
 * Process-wide holder for the loaded AppConfig that also serves as the view for a lazily created
 * AppDataPresenter. Load requests are forwarded to that presenter, and a successful config reply
 * comes back through applyConfig, which stores it and spreads parts of it to other singletons. The
 * tab getters then turn its tags config into selectable tabs.
 */
package app.config;

import lib.core.app.ad.manager.AdCodeManager;
import app.contract.ConfigContract;
import app.contract.LoadCallback;
import app.util.StringStore;
import app.util.TimeUtils;

import com.drarorel.bili.entity.AppConfig;
import com.drarorel.bili.entity.TabData;
import com.drarorel.bili.movie.entity.Tabs;

import java.util.ArrayList;
import java.util.List;

public final class ConfigManager implements ConfigContract.ConfigView {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    public static volatile ConfigManager instance;

    public AppDataPresenter presenter;
    public AppConfig appConfig;
    private boolean configLoaded;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * The presenter is created on first use.
     */
    public void loadUserInfo(LoadCallback callback) {
        getPresenter().loadUserInfo(callback);
    }

    public void loadAppConfig(LoadCallback callback) {
        getPresenter().loadAppConfig(callback);
    }

    public void refreshUserInfo(LoadCallback callback){
        getPresenter().refreshUserInfo(callback);
    }

    public void loadDeblocking(LoadCallback callback) {
        getPresenter().loadDeblocking(callback);
    }

    public boolean isConfigLoaded() {
        return configLoaded;
    }

    /**
     * Clearing the field after release means the next load call builds a fresh presenter and
     * attaches this manager again.
     */
    public void releasePresenter() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    /**
     * Falls back to an empty AppConfig, so readers such as the tab getters work before any config
     * has loaded; this placeholder does not set configLoaded.
     */
    public AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = new AppConfig();
        }
        return appConfig;
    }

    public AppDataPresenter getPresenter() {
        if (presenter == null) {
            presenter = new AppDataPresenter();
            presenter.attachView(this);
        }
        return presenter;
    }

    /**
     * config must be non-null, because its getters are dereferenced. Strings are saved only when
     * present, while the unlock count and ad code config are always passed on.
     */
    public void applyConfig(AppConfig config) {
        appConfig = config;
        configLoaded = true;
        TimeUtils.getInstance().setCanUnlockNum(config.getCan_unlock_num());
        AdCodeManager.getInstance().setConfig(config.getAd_code_config());
        if (config.getStrings() != null) {
            StringStore.getInstance().save(config.getStrings());
        }
    }

    public List<Tabs> getTabsByTags() {
        TabData data = getAppConfig().getTags_config();
        List<Tabs> out = new ArrayList<>();
        if (data != null && data.getTags() != null && data.getTags().size() > 0) {
            for (String tag : data.getTags()) {
                out.add(new Tabs(tag));
            }
        }
        // The first tab starts selected. Tags ["A","B"] give two tabs with only "A" selected,
        // while null or empty tags give an empty list.
        if (out.size() > 0) out.get(0).setSelected(true);
        return out;
    }

    /**
     * Works like getTabsByTags but builds the tabs from the type list of the same tags config.
     */
    public List<Tabs> getTabsByType() {
        TabData data = getAppConfig().getTags_config();
        List<Tabs> out = new ArrayList<>();
        if (data != null && data.getType() != null && data.getType().size() > 0) {
            for (String type : data.getType()) {
                out.add(new Tabs(type));
            }
        }
        if (out.size() > 0) out.get(0).setSelected(true);
        return out;
    }

    /**
     * These view callbacks are empty, so results reach callers only through the LoadCallback
     * passed to each load method.
     */
    @Override public void onError(int status, String msg) {}
    @Override public void onComplete() {}
}
