/*
 * Robolectric tests of DeviceNetUtils. They cover how buildDeviceParams joins brand, model and
 * release into sys_version. They cover how channel meta-data overrides the default site and soft
 * ids and adds node keys. They also check that network availability follows the active network
 * info, and that fetchOaid writes the id it obtains into CommonParams as device_id. The Build
 * values and package meta-data are set through Robolectric shadows before each call.
 */
package app.device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;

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
    private final DeviceNetUtils utils = DeviceNetUtils.getInstance();

    @Test public void brandIsPrefixedOnlyWhenTheModelLacksIt() {
        ShadowBuild.setBrand("acme");
        ShadowBuild.setModel("X1");
        ShadowBuild.setVersionRelease("12");
        // With brand "acme", model "X1" and release "12", the result is "acme X1 12".
        assertEquals("acme X1 12", utils.buildDeviceParams().get("sys_version"));
        ShadowBuild.setModel("acme X1");
        // A model that already starts with the brand is not prefixed again, so it still yields
        // "acme X1 12".
        assertEquals("acme X1 12", utils.buildDeviceParams().get("sys_version"));
    }

    @Test public void channelInfoFillsSiteAndNode() {
        Map<String, String> params = utils.buildDeviceParams();
        // Without channel meta-data, the defaults are yx002, 10000 and Canteen, and no node keys
        // are added.
        assertEquals("yx002 10000 Canteen", params.get("site_id") + " " + params.get("soft_id") + " " + params.get("app_name"));
        assertFalse(params.containsKey("node_id") || params.containsKey("node_url"));
        Bundle meta = new Bundle();
        // channel_info is loose JSON with unquoted keys and values.
        meta.putString("channel_info", "{site_id: s9, soft_id: 7, node_id: n1, node_url: u1}");
        // The meta-data goes on the package info held by Robolectric's package manager, so the
        // next buildDeviceParams reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        params = utils.buildDeviceParams();
        // Every channel field overrides or adds its param, so the result is s9, 7, n1 and u1.
        assertEquals("s9 7 n1 u1", params.get("site_id") + " " + params.get("soft_id") + " " + params.get("node_id") + " " + params.get("node_url"));
    }

    @Test public void networkAvailability() {
        // Robolectric reports an active network by default.
        assertTrue(utils.isNetworkAvailable());
        // With no active network info, isNetworkAvailable returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(utils.isNetworkAvailable());
    }

    @Test public void oaidBecomesTheDeviceId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "oaid-42");
        // Here the Settings.Secure ANDROID_ID is what ends up in device_id.
        utils.fetchOaid(app);
        assertEquals("oaid-42", CommonParams.getParams().get("device_id"));
    }
}
