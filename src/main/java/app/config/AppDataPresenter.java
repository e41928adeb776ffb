/*
 * Fetches user info, app configuration and deblocking data from the server and reports each
 * outcome to a LoadCallback on the Android main thread. Every method takes the same path: build
 * the request parameters, issue a typed request through the shared HttpClient, register the
 * subscription with the base presenter, then unwrap the ResultInfo envelope. A response code of 1
 * with non-null data counts as success. Any other code is passed on with the server's code and
 * message, and a missing envelope or missing data becomes a local error. Successful user info is
 * stored through TimeUtils, and a successful configuration is applied through ConfigManager,
 * before the callback runs.
 */
package app.config;

import lib.core.app.ad.constant.AdConstants;
import app.base.BasePresenter;
import app.contract.ConfigContract;
import app.contract.LoadCallback;
import app.device.ApiUrls;
import app.device.HttpClient;
import app.util.TimeUtils;

import com.drarorel.bili.entity.AppConfig;
import com.drarorel.bili.entity.UserInfo;
import com.drarorel.bili.movie.entity.Deblocking;
import com.google.gson.reflect.TypeToken;
import com.supercell.brawlstars.data.ResultInfo;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * In the shown code, ConfigManager creates this presenter and attaches itself as the ConfigView.
 */
public final class AppDataPresenter extends BasePresenter<ConfigContract.ConfigView> implements ConfigContract.PresenterContract<ConfigContract.ConfigView> {

    /**
     * Requests the current user's info and saves it through TimeUtils before onSuccess is called,
     * so the callback can rely on the stored value. Failures delivered to onError map to status 3
     * with the exception's message.
     */
    @Override public void loadUserInfo(final LoadCallback callback) {
        Map<String, String> params = buildParams();
        // addSubscription hands the subscription to the base presenter, and observeOn moves every
        // callback below onto the main thread.
        addSubscription(HttpClient.getInstance()
                .request(ApiUrls.getInstance().getUserInfoUrl(),
                        new TypeToken<ResultInfo<UserInfo>>() {}.getType(),
                        params, usePost, timeoutMillis, retryCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<UserInfo>>() {
                    // Nothing happens on completion, because all results are reported from onNext
                    // or onError.
                    @Override public void onCompleted() {}

                    @Override public void onError(Throwable e) {
                        // The callback may be null, so every branch checks it first and a call
                        // without a listener is allowed.
                        if (callback != null) callback.onError(3, e.getMessage());
                    }

                    @Override public void onNext(ResultInfo<UserInfo> res) {
                        if (res != null) {
                            // Server code 1 marks success. Code 1 with data leads to
                            // onSuccess(data), code 1 with null data to onError(3, the fixed
                            // no-data message), and code 5 to onError(5, the server's message).
                            if (1 == res.getCode()) {
                                if (res.getData() != null) {
                                    TimeUtils.getInstance().saveUserInfo(res.getData());
                                    if (callback != null) callback.onSuccess(res.getData());
                                } else {
                                    if (callback != null) callback.onError(3, "暂无数据");
                                }
                            } else {
                                if (callback != null) callback.onError(res.getCode(), res.getMessage());
                            }
                        } else {
                            if (callback != null) callback.onError(3, "暂无数据");
                        }
                    }
                }));
    }

    /**
     * Unlike the other loaders, this chain adds subscribeOn(Schedulers.io()). On success,
     * applyConfig stores the config, marks it loaded and pushes its parts to other singletons
     * before the callback fires.
     */
    @Override public void loadAppConfig(final LoadCallback callback) {
        Map<String, String> params = buildParams();
        addSubscription(HttpClient.getInstance()
                .request(ApiUrls.getInstance().getAppConfigUrl(),
                        new TypeToken<ResultInfo<AppConfig>>() {}.getType(),
                        params, usePost, timeoutMillis, retryCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<AppConfig>>() {
                    @Override public void onCompleted() {}

                    @Override public void onError(Throwable e) {
                        if (callback != null) callback.onError(3, e.getMessage());
                    }

                    @Override public void onNext(ResultInfo<AppConfig> res) {
                        if (res != null) {
                            if (1 == res.getCode()) {
                                if (res.getData() != null) {
                                    ConfigManager.getInstance().applyConfig(res.getData());
                                    if (callback != null) callback.onSuccess(res.getData());
                                } else {
                                    // Missing data here reports status 2 instead of the 3 used by
                                    // the other loaders, which lets a callback tell an empty
                                    // config reply apart.
                                    if (callback != null) callback.onError(2, "暂无数据");
                                }
                            } else {
                                if (callback != null) callback.onError(res.getCode(), res.getMessage());
                            }
                        } else {
                            if (callback != null) callback.onError(2, "暂无数据");
                        }
                    }
                }));
    }

    /**
     * Sends an extra ad_type parameter taken from AdConstants. The Deblocking result is not stored
     * here and is only handed to the callback.
     */
    @Override public void loadDeblocking(final LoadCallback callback) {
        Map<String, String> params = buildParams();
        params.put("ad_type", AdConstants.adType);
        addSubscription(HttpClient.getInstance()
                .request(ApiUrls.getInstance().getDeblockingUrl(),
                        new TypeToken<ResultInfo<Deblocking>>() {}.getType(),
                        params, usePost, timeoutMillis, retryCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<Deblocking>>() {
                    @Override public void onCompleted() {}

                    @Override public void onError(Throwable e) {
                        if (callback != null) callback.onError(3, e.getMessage());
                    }

                    @Override public void onNext(ResultInfo<Deblocking> res) {
                        if (res != null) {
                            if (1 == res.getCode()) {
                                if (res.getData() != null) {
                                    if (callback != null) callback.onSuccess(res.getData());
                                } else {
                                    if (callback != null) callback.onError(3, "暂无数据");
                                }
                            } else {
                                if (callback != null) callback.onError(res.getCode(), res.getMessage());
                            }
                        } else {
                            if (callback != null) callback.onError(3, "暂无数据");
                        }
                    }
                }));
    }


    /**
     * Uses the same flow and status mapping as loadUserInfo, but against the refresh URL; the
     * refreshed UserInfo is saved again through TimeUtils.
     */
    @Override public void refreshUserInfo(final LoadCallback callback) {
        Map<String, String> params = buildParams();
        addSubscription(HttpClient.getInstance()
                .request(ApiUrls.getInstance().getRefreshUserUrl(),
                        new TypeToken<ResultInfo<UserInfo>>() {}.getType(),
                        params, usePost, timeoutMillis, retryCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<UserInfo>>() {
                    @Override public void onCompleted() {}

                    @Override public void onError(Throwable e) {
                        if (callback != null) callback.onError(3, e.getMessage());
                    }

                    @Override public void onNext(ResultInfo<UserInfo> res) {
                        if (res != null) {
                            if (1 == res.getCode()) {
                                if (res.getData() != null) {
                                    TimeUtils.getInstance().saveUserInfo(res.getData());
                                    if (callback != null) callback.onSuccess(res.getData());
                                } else {
                                    if (callback != null) callback.onError(3, "暂无数据");
                                }
                            } else {
                                if (callback != null) callback.onError(res.getCode(), res.getMessage());
                            }
                        } else {
                            if (callback != null) callback.onError(3, "暂无数据");
                        }
                    }
                }));
    }

}
