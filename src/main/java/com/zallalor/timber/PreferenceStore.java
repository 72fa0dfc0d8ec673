/*
 * Wraps one private SharedPreferences file, opened by name at construction, as a String key-value
 * store: put writes a value and get reads it back, giving "" for keys never written.
 */
package com.zallalor.timber;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named store of the app's settings, over the SharedPreferences of that name.
 */
public class PreferenceStore {

    private SharedPreferences preferences;

    public PreferenceStore(String name, Context context) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns the String saved under key, or the literal "" when none is saved: callers tell an
     * unset value from a set one by comparing the result with "" by reference. The type is the
     * value's type code; the store holds only Strings, code 3, the one its callers ask for.
     */
    public String get(String key, int type) {
        return preferences.getString(key, "");
    }
}
