/*
 * Stand-in for the maker's base library (com.snailbilling), which can't be had: typed access to
 * one SharedPreferences file, chosen by getSharedPreferences.
 */
package com.snailbilling.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class BaseConfiguration {

    private final SharedPreferences preferences;

    public BaseConfiguration(Context context) {
        preferences = getSharedPreferences(context);
    }

    protected SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value, boolean commit) {
        save(preferences.edit().putString(key, value), commit);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value, boolean commit) {
        save(preferences.edit().putInt(key, value), commit);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value, boolean commit) {
        save(preferences.edit().putBoolean(key, value), commit);
    }

    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
