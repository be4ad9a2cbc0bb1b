package com.zendalio.mypos.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings, all kept in one SharedPreferences file. Each key is read with the getter of the
 * type it was saved with: strings with get, ints with getInteger, flags with getBoolean.
 */
public class PrefsStore {

    private static final String PREFS_NAME = "myPosPreferences";

    private SharedPreferences preferences;

    public PrefsStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /**
     * Returns null when the key was never saved.
     */
    public String get(String key) {
        return preferences.getString(key, null);
    }

    public void set(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void set(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Returns 0 when the key was never saved.
     */
    public int getInteger(String key) {
        return preferences.getInt(key, 0);
    }

    /**
     * Returns false when the key was never saved.
     */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
