/*
 * Builds every endpoint by appending a fixed path to one base string. The base is read from the
 * api_base resource on first use and kept for the life of the process.
 */
package app.device;

import com.drarorel.bili.MovieApplication;
import com.posture.laceration.canteen.R;

/**
 * The API's addresses, under the base address of the api_base setting.
 */
public final class ApiUrls {

    private static ApiUrls instance;
    private final String base;

    private ApiUrls(String base) {
        this.base = base;
    }

    /**
     * Synchronized so two threads on first use cannot create two instances; MovieApplication must
     * already be created.
     */
    public static synchronized ApiUrls getInstance() {
        if (instance == null) {
            instance = new ApiUrls(MovieApplication.getInstance().getString(R.string.api_base));
        }
        return instance;
    }

    public String getUserInfoUrl() {
        // Paths are appended with no separator, so the base has to carry the trailing slash.
        return base + "user/info";
    }

    public String getRefreshUserUrl() {
        return base + "user/refresh";
    }

    public String getAppConfigUrl() {
        return base + "app/config";
    }

    public String getDeblockingUrl() {
        return base + "deblocking";
    }

    public String getVideoDetailsUrl() {
        return base + "video/details";
    }

    public String getUnlockUrl() {
        return base + "video/unlock";
    }
}
