/*
 * Holds a screen's view and the Rx subscriptions of its requests, so they can all be dropped
 * together. It also builds each request's parameters from the shared common set. The static
 * settings apply to every presenter at once.
 */
package app.base;

import java.util.HashMap;
import java.util.Map;

import request.params.CommonParams;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the view and the subscriptions of its requests. Every request hands the three common
 * settings to HttpClient.
 */
public class BasePresenter<V> {

    public static boolean usePost = true;
    public static int timeoutMillis = 10000;
    public static int retryCount = 1;

    public V view;
    public final CompositeSubscription subscriptions = new CompositeSubscription();

    public void attachView(V view) {
        this.view = view;
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Copies the common params, so keys a request adds never land in the shared map.
     */
    public Map<String, String> buildParams() {
        return new HashMap<>(CommonParams.getParams());
    }

    public void release() {
        // clear unsubscribes every request but leaves the composite usable, so the presenter can
        // add new ones later.
        subscriptions.clear();
        view = null;
    }
}
