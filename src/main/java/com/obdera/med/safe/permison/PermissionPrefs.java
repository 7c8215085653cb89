/*
 * Lazily created singleton that stores one boolean flag per permission key, using the base class's
 * SharedPreferences.
 */
package com.obdera.med.safe.permison;

import android.content.SharedPreferences;

import lib.base.data.prefs.BasePreferences;

public class PermissionPrefs extends BasePreferences {


    protected static PermissionPrefs instance = null;

    public static PermissionPrefs getInstance() {
        if (instance == null) {
            instance = new PermissionPrefs();
        }
        return instance;
    }


    public boolean getFlag(String permission) {
        // Defaults to true, so a key that was never written reads as set.
        return prefs.getBoolean(permission, true);
    }

    public void setFlag(String permission, boolean flag) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(permission, flag);
        // commit writes synchronously, before returning.
        editor.commit();
    }
}
