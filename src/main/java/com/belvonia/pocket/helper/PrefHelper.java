package com.belvonia.pocket.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belvonia.pocket.BaseApplication;
import com.belvonia.pocket.Secret;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Static helpers over the app's default SharedPreferences. Strings are stored encrypted through
 * Secret; ints, longs and booleans are stored as plain values.
 */
public class PrefHelper {
    public static final String PREF_IS_START_KEY = "IS_START";
    public static final String PREF_FIELD_SORT="fieldSort";
    public static final String PREF_GROUP_SORT="groupSort";
    public static final String PREF_IS_UNLOCK_SCREEN_KEY = "isUnlockScreen";
    public static final String PREF_PASSWORD_KEY = "PASSWORD";
    public static final String PREF_LOCK_TIMEOUT_KEY = "LOCK_TIME_OUT";
    private static final String PREF_KEY_IS_FIRST_LAUNCHED = "is_first_launched";
    private static final String PREF_KEY_IS_SETUP_FINISH = "is_setup_done";
    /**
     * Looked up once when the class loads. If the lookup fails it stays null, and every write goes
     * through commit() instead.
     */
    private static final Method sApplyMethod = findApplyMethod();

    public static boolean isFirstLaunch() {
        // This is inverted: the stored flag means "already launched". The method returns true
        // until markFirstLaunched(true) has been called.
        return !getBoolean(PREF_KEY_IS_FIRST_LAUNCHED, false);
    }

    public static void markFirstLaunched(boolean isFirstLaunch) {
        setBoolean(PREF_KEY_IS_FIRST_LAUNCHED, isFirstLaunch);
        Debug.trace("PREF", PREF_KEY_IS_FIRST_LAUNCHED + isFirstLaunch);
    }

    /**
     * check if user already completed setup
     */
    public static boolean isSetupFinish() {
        return getBoolean(PREF_KEY_IS_SETUP_FINISH, false);
    }

    public static void markSetupFinish(boolean isSetupFinish) {
        setBoolean(PREF_KEY_IS_SETUP_FINISH, isSetupFinish);
        Debug.trace("PREF", PREF_KEY_IS_SETUP_FINISH + isSetupFinish);
    }

    /**
     * Saves the given settings as key:value pairs.
     *
     * @param key   The setting key
     * @param value The value to set
     */
    public static void setString(String key, String value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        SharedPreferences.Editor editor = pref.edit();
        // Only the encrypted text is stored, so this key must be read back through getString and
        // not straight from SharedPreferences.
        editor.putString(key, Secret.getInstance().encrypt(value));
        apply(editor);
    }

    /**
     * @param key          The key to fetch
     * @param defaultValue The default value if the prefs key is non
     * @return The pref string for the key
     */
    public static String getString(String key, String defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        // A missing key returns defaultValue, and so does a stored value equal to it ignoring
        // case; neither is decrypted. defaultValue must not be null, because a missing key makes
        // it the receiver of equalsIgnoreCase.
        if (prefs.getString(key, defaultValue).equalsIgnoreCase(defaultValue)) {
            return defaultValue;
        } else {
            // Reads the stored value a second time and decrypts it.
            return Secret.getInstance().decrypt(prefs.getString(key, defaultValue));
        }
    }

    /**
     * Saves the given settings as key:value pairs.
     *
     * @param key   The setting key
     * @param value The value to set
     */
    public static void setInt(String key, int value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        apply(editor);
    }

    /**
     * @param key          The key to fetch
     * @param defaultValue The default value if the prefs key is non
     * @return The pref int for the key
     */
    public static int getInt(String key, int defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        return prefs.getInt(key, defaultValue);
    }

    /**
     * @param key          The key to fetch
     * @param defaultValue The default value if the prefs key is non
     * @return The pref boolean for the key
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Saves the given settings as key:value pairs.
     *
     * @param key   The setting key
     * @param value The value to set
     */
    public static void setBoolean(String key, boolean value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        apply(editor);
    }

    /**
     * Saves the given settings as key:value pairs.
     *
     * @param key   The setting key
     * @param value The value to set
     */
    public static void setLong(String key, long value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(key, value);
        apply(editor);
    }

    /**
     * @param key          The key to fetch
     * @param defaultValue The default value if the prefs key is non
     * @return The pref long for the key
     */
    private static long getLong(String key, long defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        return prefs.getLong(key, defaultValue);
    }

    //remove a single key from the shared preferences
    public static void deletePreference(String preferenceName) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(preferenceName);
        apply(editor);
    }

    /**
     * Removes every key, including the setup and first-launch flags. Afterwards isSetupFinish()
     * returns false and isFirstLaunch() returns true.
     */
    public static void clearPreference() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance());
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        apply(editor);
    }


    /**
     * Returns null when Editor has no apply method. That makes apply() below use commit().
     */
    private static Method findApplyMethod() {
        try {
            return SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException unused) {
            // fall through
        }
        return null;
    }

    /**
     * Writes through apply() when available; apply() stores asynchronously. If the reflective call
     * throws, the edit still reaches disk once through commit().
     */
    private static void apply(SharedPreferences.Editor editor) {
        if (sApplyMethod != null) {
            try {
                sApplyMethod.invoke(editor);
                return;

            } catch (InvocationTargetException unused) {
                // fall through
            } catch (IllegalAccessException unused) {
                // fall through
            }
        }
        // Synchronous write. Reached only when apply is missing or its invocation failed.
        editor.commit();
    }

}
