package com.calnetra.ltd.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.calnetra.ltd.app.AppInstance;

/**
 * Preference storage manager
 */
public class PreferenceStore {

    /* Members */
    private static PreferenceStore instance;
    private SharedPreferences preferences;
    /**
     * One editor is kept and reused for every put; each put applies at once.
     */
    private SharedPreferences.Editor editor;

    /**
     * Singleton private constructor
     */
    private PreferenceStore() {
        // The singleton always uses the default shared preferences.
        this(null);
    }

    /**
     * Public constructor
     */
    public PreferenceStore(String preferenceName) {
        // Initialize shared preferences
        if (TextUtils.isEmpty(preferenceName)) {
            // A null or empty name selects the default preferences file.
            preferences = PreferenceManager.getDefaultSharedPreferences(AppInstance.getInstance());
        } else {
            preferences = AppInstance.getInstance().getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        }

        // Set editor and commit
        editor = preferences.edit();
        editor.apply();
    }

    /**
     * Gets singleton instance of this class
     */
    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    /**
     * Gets integer value at key or default
     */
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * Gets String value at key or default if no value found
     */
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * Puts integer for key
     */
    public void putInt(String key, int value) {
        // apply() writes to disk asynchronously, but the new value can be read back straight away.
        editor.putInt(key, value).apply();
    }

    /**
     * Puts String value at key
     */
    public void putString(String key, String value) {
        editor.putString(key, value).apply();
    }
}
