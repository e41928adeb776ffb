package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;

import app.util.Preferences;

import com.drarorel.bili.MovieApplication;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import request.params.CommonParams;

@RunWith(RobolectricTestRunner.class)
public class DeviceNetUtilsTest {

    private final MovieApplication app = MovieApplication.getInstance();

    @Test public void brandIsPrefixedOnlyWhenTheModelLacksIt() {
        ShadowBuild.setBrand("acme");
        ShadowBuild.setModel("X1");
        ShadowBuild.setVersionRelease("12");
        assertEquals("acme X1 12", DeviceNetUtils.getInstance().buildDeviceParams().get("sys_version"));
        ShadowBuild.setModel("acme X1");
        assertEquals("acme X1 12", DeviceNetUtils.getInstance().buildDeviceParams().get("sys_version"));
    }

    @Test public void channelInfoFillsSiteAndNode() {
        Map<String, String> params = DeviceNetUtils.getInstance().buildDeviceParams();
        assertEquals("yx002", params.get("site_id"));
        assertEquals("10000", params.get("soft_id"));
        assertFalse(params.containsKey("node_id") || params.containsKey("node_url"));
        assertEquals("Canteen", params.get("app_name"));

        Bundle meta = new Bundle();
        meta.putString("channel_info", "{\"site_id\":\"s9\",\"soft_id\":\"7\",\"node_id\":\"n1\",\"node_url\":\"u1\"}");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        params = DeviceNetUtils.getInstance().buildDeviceParams();
        assertEquals("s9", params.get("site_id"));
        assertEquals("7", params.get("soft_id"));
        assertEquals("n1", params.get("node_id"));
        assertEquals("u1", params.get("node_url"));
    }

    @Test public void networkAvailability() {
        assertTrue(DeviceNetUtils.getInstance().isNetworkAvailable());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(DeviceNetUtils.getInstance().isNetworkAvailable());
    }

    @Test public void oaidBecomesTheDeviceId() {
        String madeId = Preferences.getInstance().getDeviceId();
        assertEquals(madeId, Preferences.getInstance().getDeviceId());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "oaid-42");
        DeviceNetUtils.getInstance().fetchOaid(app);
        assertEquals("oaid-42", Preferences.getInstance().getDeviceId());
        assertEquals("oaid-42", CommonParams.getParams().get("device_id"));
    }
}
