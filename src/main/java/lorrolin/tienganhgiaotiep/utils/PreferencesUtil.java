package lorrolin.tienganhgiaotiep.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * SharePreference Util Class
 */
public final class PreferencesUtil {
    /**
     * Every method here uses this single private preference file, so keys from all callers share
     * one namespace.
     */
    private static final String DEFAULT_NAME = "preference";
    public static final String KEY_PREMIUM = "KEY_PREMIUM";
    public static final String KEY_LANGUAGE = "KEY_LANGUAGE";
    public static final String KEY_START_APP = "KEY_START_APP";
    public static final String KEY_NOTI_FIRST = "KEY_NOTI_FIRST";
    public static final String KEY_VERSION_PACKAGE = "KEY_VERSION_PACKAGE";
    public static final String FACEBOOK_TOKEN = "FACEBOOK_TOKEN";

    /**
     * Store string to SharePreference
     *
     * @param key     : the key in SharePreference to store value
     * @param value   : the string that want to store
     */
    public static void setString(Context context, String key, String value) {
        // An empty or null key makes every setter a no-op and every getter return its default.
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences pref = context.getSharedPreferences(DEFAULT_NAME,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            // An empty or null value removes the key, so a later getString returns null rather
            // than "".
            if (TextUtils.isEmpty(value)) {
                edit.remove(key);
            } else {
                edit.putString(key, value);
            }
            // commit() writes synchronously and blocks the calling thread until the write
            // finishes.
            edit.commit();
        }
    }

    /**
     * Return string stored in SharePreference
     *
     * @param key     : the key in SharePreference to get value
     */
    public static String getString(Context context, String key) {
        String value = null;
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences pref = context.getSharedPreferences(DEFAULT_NAME,
                    Context.MODE_PRIVATE);
            // Returns null both for a missing key and for a key that was stored through setString
            // with an empty value.
            value = pref.getString(key, null);
        }
        return value;
    }

    /**
     * Store boolean variable in SharePreference
     *
     * @param key     : the key in SharePreference to store value
     * @param value   : the boolean variable that need to store
     */
    public static void setBoolean(Context context, String key, boolean value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences pref = context.getSharedPreferences(DEFAULT_NAME,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean(key, value);
            edit.commit();
        }
    }

    /**
     * Get boolean value stored in SharePreference
     *
     * @param key     : the key in SharePreference to get value
     */
    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false, so an unset key and an explicit false look the same.
        boolean value = false;
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences pref = context.getSharedPreferences(DEFAULT_NAME,
                    Context.MODE_PRIVATE);
            value = pref.getBoolean(key, false);
        }
        return value;
    }

    /**
     * Same as getBoolean(context, key), but bDefault is returned both for an empty key and for a
     * missing entry.
     */
    public static boolean getBoolean(Context context, String key,
            boolean bDefault) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences pref = context.getSharedPreferences(DEFAULT_NAME,
                    Context.MODE_PRIVATE);
            bDefault = pref.getBoolean(key, bDefault);
        }
        return bDefault;
    }

    /**
     * Store long value in SharePreference
     *
     * @param key     : the key in SharePreference to store value
     * @param value   : the long that need to store
     */
    public static void setLong(Context context, String key, long value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences pref = context.getSharedPreferences(DEFAULT_NAME,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putLong(key, value);
            edit.commit();
        }
    }

    /**
     * Return long value stored in SharePreference
     *
     * @param key      : the key in SharePreference to get value
     */
    public static long getLong(Context context, String key) {
        // A missing key reads as 0, so a stored 0 and an absent value cannot be told apart.
        long value = 0;
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences pref = context.getSharedPreferences(DEFAULT_NAME,
                    Context.MODE_PRIVATE);
            value = pref.getLong(key, 0);
        }
        return value;
    }

    /**
     * Store Integer value in SharePreference
     *
     * @param key     : the key in SharePreference to store value
     * @param value   : the int that need to store
     */
    public static void setInt(Context context, String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences pref = context.getSharedPreferences(DEFAULT_NAME,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putInt(key, value);
            edit.commit();
        }
    }

    /**
     * Get Integer value stored in SharePreference
     *
     * @param key      : the key in SharePreference to get value
     */
    public static int getInt(Context context, String key) {
        // A missing key reads as 0, the same as a stored 0.
        int value = 0;
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences pref = context.getSharedPreferences(DEFAULT_NAME,
                    Context.MODE_PRIVATE);
            value = pref.getInt(key, 0);
        }
        return value;
    }
}
