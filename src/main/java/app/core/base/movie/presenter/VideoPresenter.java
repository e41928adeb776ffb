/*
 * Runs the three video requests of the details screen and hands their data to the view on the main
 * thread. Each public method builds params from the common set and passes a success action to
 * request. request subscribes, tracks the subscription for release and routes every failure to
 * showError. unlock chains into loadDetails, reusing the type remembered from the last loadDetails
 * call.
 */
package app.core.base.movie.presenter;

import app.base.BasePresenter;
import app.core.base.movie.contract.VideoContract;
import app.device.ApiUrls;
import app.device.HttpClient;

import com.drarorel.bili.movie.entity.AnchorDetails;
import com.drarorel.bili.movie.entity.Deblocking;
import com.google.gson.reflect.TypeToken;
import com.supercell.brawlstars.data.ResultInfo;

import java.lang.reflect.Type;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The video requests of the details screen. A code other than 1, missing data or a failed request
 * reach the view's showError.
 */
public class VideoPresenter extends BasePresenter<VideoContract.DetailsView> {

    /**
     * Set by loadDetails; while it is still null, unlock's reload sends no type, because
     * HttpClient skips null values.
     */
    private String type;

    public void loadDetails(String id, String type) {
        this.type = type;
        if (view != null) view.showLoading();
        Map<String, String> params = buildParams();
        params.put("id", id);
        params.put("type", type);
        request(ApiUrls.getInstance().getVideoDetailsUrl(), new TypeToken<ResultInfo<AnchorDetails>>() {}.getType(), params,
                new Action1<AnchorDetails>() {
                    @Override public void call(AnchorDetails details) {
                        view.showDetails(details);
                    }
                });
    }

    public void requestUnlock(String id) {
        Map<String, String> params = buildParams();
        params.put("id", id);
        request(ApiUrls.getInstance().getDeblockingUrl(), new TypeToken<ResultInfo<Deblocking>>() {}.getType(), params,
                new Action1<Deblocking>() {
                    @Override public void call(Deblocking deblocking) {
                        view.checkDeblocking(deblocking);
                    }
                });
    }

    /** Unlocks the video on the server, then loads its details again. */
    public void unlock(final String id) {
        Map<String, String> params = buildParams();
        params.put("id", id);
        request(ApiUrls.getInstance().getUnlockUrl(), new TypeToken<ResultInfo<String>>() {}.getType(), params,
                new Action1<String>() {
                    @Override public void call(String unlocked) {
                        // Runs on the main thread after a successful unlock, so the view gets
                        // fresh details, such as an updated unlocked value.
                        loadDetails(id, type);
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private <T> void request(String url, Type type, Map<String, String> params, final Action1<T> done) {
        addSubscription(HttpClient.getInstance().request(url, type, params, usePost, timeoutMillis, retryCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<T>>() {
                    @Override public void onCompleted() {}

                    // Status 3 marks a transport or parse failure; this arrives only after
                    // HttpClient has used up its retries.
                    @Override public void onError(Throwable e) {
                        if (view != null) view.showError(3, e.getMessage());
                    }

                    @Override public void onNext(ResultInfo<T> res) {
                        // Once release has cleared the view, results are dropped, so the success
                        // actions can use view without a check.
                        if (view == null) return;
                        if (res != null && res.getCode() == 1 && res.getData() != null) {
                            done.call(res.getData());
                        } else {
                            // A null body is reported as status 3 with a fixed message. Otherwise
                            // the server's own code and message pass through, e.g. code 0 with its
                            // text, or code 1 whose data is null.
                            view.showError(res == null ? 3 : res.getCode(), res == null ? "暂无数据" : res.getMessage());
                        }
                    }
                }));
    }
}
