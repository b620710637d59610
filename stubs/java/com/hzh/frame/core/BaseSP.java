// Stand-in for the in-house framework com.hzh.frame (not served anywhere): written from the app's calls.
package com.hzh.frame.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.hzh.frame.BaseInitData;

/** The app's preferences. */
public class BaseSP {
    private static BaseSP instance;

    public static synchronized BaseSP getInstance() {
        if (instance == null) {
            instance = new BaseSP();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return BaseInitData.applicationContext.getSharedPreferences("BaseSP", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
