/*
 * Collects device and channel details into the common request parameter map and reports whether a
 * network is up. fetchOaid asks the analytics SDK for the OAID asynchronously. When it arrives,
 * the value is stored in Preferences and a freshly built parameter map is handed to CommonParams,
 * so the parameters built before that moment lack the new OAID.
 */
package app.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import app.util.Preferences;

import com.drarorel.bili.MovieApplication;
import com.drarorel.bili.entity.ChannelInfo;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.HashMap;
import java.util.Map;

import request.params.CommonParams;

public final class DeviceNetUtils {

    public static final String TAG = "NetUtils";

    public static volatile DeviceNetUtils instance;

    public static DeviceNetUtils getInstance() {
        if (instance == null) {
            synchronized (DeviceNetUtils.class) {
                if (instance == null) {
                    instance = new DeviceNetUtils();
                }
            }
        }
        return instance;
    }

    public void fetchOaid(Context context) {
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override public void onGetOaid(String oaid) {
                // Store the OAID, then hand the refreshed device parameters over
                Preferences.getInstance().setOaid(oaid);
                CommonParams.setParams(buildDeviceParams());
            }
        });
    }

    /**
     * Builds a new map on every call. sys_version joins brand, model and OS release, dropping the
     * brand when the model already contains it (case-sensitive): brand "Acme", model "Acme Z1" and
     * release "11" give "Acme Z1 11", and model "Z1" also gives "Acme Z1 11".
     */
    public Map<String, String> buildDeviceParams() {
        Map<String, String> params = new HashMap<>();
        String model = (Build.MODEL.contains(Build.BRAND) ? "" : Build.BRAND + " ")
                + Build.MODEL + " " + Build.VERSION.RELEASE;
        params.put("device_id", Preferences.getInstance().getDeviceId());
        params.put("package_name", "com.posture.laceration.canteen");
        params.put("sys_version", model);
        params.put("app_version", "14200");
        ChannelInfo info = Preferences.getInstance().getChannelInfo(MovieApplication.getInstance().getContext());
        // Without channel info, site_id takes the default and soft_id a fixed value, and node_id
        // and node_url are left out of the map entirely.
        if (info != null) {
            params.put("site_id", info.getSite_id());
            params.put("soft_id", info.getSoft_id());
            params.put("node_id", info.getNode_id());
            params.put("node_url", info.getNode_url());
        } else {
            params.put("site_id", getDefaultSiteId());
            params.put("soft_id", "10000");
        }
        params.put("app_name", Preferences.getInstance().getAppName());
        return params;
    }

    /**
     * Any exception while querying the connectivity service, including one from a null service,
     * yields false instead of propagating.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MovieApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo net = cm.getActiveNetworkInfo();
            return net != null && net.isAvailable();
        } catch (Exception e) {
            return false;
        }
    }

    public String getDefaultSiteId() {
        return "yx002";
    }
}
