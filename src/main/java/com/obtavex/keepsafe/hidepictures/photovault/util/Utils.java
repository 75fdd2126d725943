/*
 * Static helpers for random ids, a seconds timestamp, a network check and typed access to named
 * SharedPreferences files. Each preference call opens the named file in private mode, so a value
 * saved under a key is read back with the getter of the same type. Double values are stored as
 * float and read back with getPreDouble or getPrefDouble.
 */
package com.obtavex.keepsafe.hidepictures.photovault.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import java.util.UUID;

public class Utils {
    public static String generateID() {
        // Returns a random UUID as its 36-character text form.
        return UUID.randomUUID().toString();
    }

    public static float getCurrentTimestamp() {
        // Integer division drops the milliseconds before widening to float. For example,
        // 1700000123456 ms becomes 1700000123, and float then rounds that to a multiple of 128 at
        // this size.
        return System.currentTimeMillis() / 1000;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true whenever the system reports an active network, without checking whether it
        // is connected.
        return cm.getActiveNetworkInfo() != null;
    }

    public static void savePref(Context context, String preference, String key, String value) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(
                preference, Context.MODE_PRIVATE).edit();
        prefs.putString(key, value);
        // commit writes synchronously, and its boolean success result is dropped.
        prefs.commit();
    }

    public static void savePref(Context context, String preference, String key, int value) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(
                preference, Context.MODE_PRIVATE).edit();
        prefs.putInt(key, value);
        prefs.commit();
    }

    public static void savePref(Context context, String preference, String key, double value) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(
                preference, Context.MODE_PRIVATE).edit();
        // SharedPreferences has no double type, so the value is narrowed to float and keeps only
        // about 7 significant digits.
        prefs.putFloat(key, (float) value);
        prefs.commit();
    }

    public static void savePref(Context context, String preference, String key, boolean value) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(
                preference, Context.MODE_PRIVATE).edit();
        prefs.putBoolean(key, value);
        prefs.commit();
    }

    public static float getPreDouble(Context context, String preference, String key) {
        SharedPreferences preferences = context.getSharedPreferences(
                preference, Context.MODE_PRIVATE);
        // Returns 0 when the key is absent; a key stored under another type makes getFloat throw
        // ClassCastException.
        return preferences.getFloat(key, 0);
    }

    public static int getPrefInt(Context context, String preference, String key,
                                 int defaultVal) {
        SharedPreferences preferences = context.getSharedPreferences(
                preference, Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultVal);
    }

    public static String getPrefString(Context context, String preference, String key,
                                       String defaultVal) {
        SharedPreferences prefs = context.getSharedPreferences(
                preference, Context.MODE_PRIVATE);
        return prefs.getString(key, defaultVal);
    }

    public static boolean getPrefBoolean(Context context, String preference, String key,
                                         boolean defVal) {
        SharedPreferences prefs = context.getSharedPreferences(
                preference, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defVal);
    }

    /**
     * Reads the float written by the double overload of savePref, falling back to the caller's
     * default when the key is absent.
     */
    public static float getPrefDouble(Context context, String preference, String key,
                                      float defaultVal) {
        SharedPreferences prefs = context.getSharedPreferences(
                preference, Context.MODE_PRIVATE);
        return prefs.getFloat(key, defaultVal);
    }

}
