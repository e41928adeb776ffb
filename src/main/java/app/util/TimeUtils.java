/*
 * Stores the user and the daily unlock allowance in Preferences. It counts trials per calendar day
 * under a key holding the local date, so the count restarts each day.
 */
package app.util;

import com.drarorel.bili.entity.UserInfo;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The saved user, and the day's trial count against the config's can_unlock_num.
 */
public final class TimeUtils {

    private static final TimeUtils instance = new TimeUtils();

    public static TimeUtils getInstance() {
        return instance;
    }

    public void saveUserInfo(UserInfo info) {
        Preferences.getInstance().putString("user_info", new Gson().toJson(info));
    }

    public void setCanUnlockNum(int num) {
        Preferences.getInstance().putInt("can_unlock_num", num);
    }

    /**
     * The Preferences key under which the unlock progress of this server value is kept.
     */
    public String format(int progress) {
        return "deblock_" + progress;
    }

    private String todayKey() {
        // Locale.US keeps the digits ASCII; the date follows the device's default time zone.
        return "trial_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public boolean isTrialUsedUp() {
        // With can_unlock_num 3, counts 0, 1 and 2 pass, giving three trials a day; when the
        // allowance was never saved it reads 0 and every check is used up.
        return Preferences.getInstance().getInt(todayKey()) >= Preferences.getInstance().getInt("can_unlock_num");
    }

    public void addTrial() {
        Preferences.getInstance().putInt(todayKey(), Preferences.getInstance().getInt(todayKey()) + 1);
    }
}
