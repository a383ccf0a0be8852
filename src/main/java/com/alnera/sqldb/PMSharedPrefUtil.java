package com.alnera.sqldb;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in the app's SharedPreferences, so a value set in one screen is read in another
 * and survives a restart.
 */
public class PMSharedPrefUtil {
    private static final String PREF_NAME = "PMSharedPref";

    private static SharedPreferences prefs(Context con) {
        return con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanSetting(Context con, String key, boolean defValue) {
        return prefs(con).getBoolean(key, defValue);
    }

    public static String getSetting(Context con, String key, String defValue) {
        return prefs(con).getString(key, defValue);
    }

    public static void setSetting(Context con, String key, boolean value) {
        prefs(con).edit().putBoolean(key, value).apply();
    }

    public static void setSetting(Context con, String key, String value) {
        prefs(con).edit().putString(key, value).apply();
    }
}
