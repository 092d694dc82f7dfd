/*
 * Thin wrapper over one private SharedPreferences file, opened through the application context so
 * the store holds no reference to an activity. Each write uses its own editor with apply().
 * Doubles are stored as their raw long bits, because SharedPreferences has no double type.
 */
package com.norvirex.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file by name; missing values read as "", 0 or the given default.
 */
public class PreferenceStore {

    private final SharedPreferences preferences;

    private PreferenceStore(Context context, String fileName) {
        preferences = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context, String fileName) {
        // Every call builds a new wrapper; this class caches nothing.
        return new PreferenceStore(context, fileName);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInteger(String key) {
        return preferences.getInt(key, 0);
    }

    public double getDouble(String key) {
        // The default is the bit pattern of 0.0, so a missing key reads as 0.0, and a value
        // written by putValue(double) comes back exactly.
        return Double.longBitsToDouble(preferences.getLong(key, Double.doubleToLongBits(0d)));
    }

    public void putValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putValue(String key, boolean value) {
        putBoolean(key, value);
    }

    public void putValue(String key, double value) {
        // Stored as a long, so it must be read back with getDouble to get the number instead of
        // its raw bits.
        preferences.edit().putLong(key, Double.doubleToLongBits(value)).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
