package app.base;

import java.util.HashMap;
import java.util.Map;

import request.params.CommonParams;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the view and the subscriptions of its requests. Every request hands the three common
 * settings to HttpClient: A sends it as a POST (else GET), B is the timeout in milliseconds and C
 * the number of retries.
 */
public class BasePresenter<V> {

    public static boolean commonParamA = true;
    public static int commonParamB = 10000;
    public static int commonParamC = 1;

    public V view;
    public final CompositeSubscription subscriptions = new CompositeSubscription();

    public void attachView(V view) {
        this.view = view;
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public Map<String, String> buildParams() {
        return new HashMap<>(CommonParams.getParams());
    }

    public void release() {
        subscriptions.clear();
        view = null;
    }
}
