package stub.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in core of the ad SDKs (Kuaishou, Pangle, GDT, TopOn), which can't be had here. An ad
 * shows a plain placeholder: a blue box saying AD that reports a click when tapped, and a grey
 * close or skip button that reports completion, then the reward, but only where a test's own call
 * granted it, then close. A test's own call can make the loads of a code, or the next show, fail.
 * It also stands for each SDK's feed ad, which has no members of its own here.
 */
public abstract class StubAd {

    public static final Set<String> failingLoads = new HashSet<>();
    public static String failNextShow;
    public static boolean rewardGranted;

    public interface Events {
        default void onShow() {}

        default void onClick() {}

        default void onReward() {}

        default void onComplete() {}

        default void onClose() {}

        default void onError(int code, String message) {}
    }

    public interface LoadListener<T> {
        void onLoaded(T ad);

        default void onFailed(int code, String message) {}
    }

    public final String code;
    protected Events events = new Events() {};

    protected StubAd(String code) {
        this.code = code;
    }

    public void setEvents(Events events) {
        this.events = events;
    }

    /**
     * Answers at once on the caller's thread, whereas the ad SDKs load over the network and answer
     * later.
     */
    public static <T extends StubAd> void load(T ad, LoadListener<T> listener) {
        if (failingLoads.contains(ad.code)) listener.onFailed(40001, "no fill");
        else listener.onLoaded(ad);
    }

    private static TextView box(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setPadding(24, 16, 24, 16);
        return view;
    }

    /** A feed ad's view. */
    public View render(Context context) {
        return show(context, "关闭广告");
    }

    protected View show(Context context, String closeText) {
        if (failNextShow != null) {
            String message = failNextShow;
            failNextShow = null;
            events.onError(50001, message);
            return new View(context);
        }
        final FrameLayout frame = new FrameLayout(context);
        frame.addView(box(context, "AD " + code, 0xFF1565C0));
        frame.getChildAt(0).setOnClickListener(v -> events.onClick());
        TextView close = box(context, closeText, 0xFF424242);
        close.setOnClickListener(v -> {
            if (frame.getParent() != null) ((ViewGroup) frame.getParent()).removeView(frame);
            events.onComplete();
            if (rewardGranted) events.onReward();
            events.onClose();
        });
        frame.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        events.onShow();
        return frame;
    }

    protected void showOver(Activity activity) {
        activity.addContentView(show(activity, "关闭广告"), new ViewGroup.LayoutParams(-1, -1));
    }
}
