/*
 * Static holder of the shared params map. setParams replaces the reference itself, so getParams
 * returns whichever map was last set, null included.
 */
package request.params;

import java.util.HashMap;
import java.util.Map;

/**
 * The device params sent with every request.
 */
public final class CommonParams {

    private static Map<String, String> params = new HashMap<>();

    public static void setParams(Map<String, String> params) {
        CommonParams.params = params;
    }

    public static Map<String, String> getParams() {
        return params;
    }
}
