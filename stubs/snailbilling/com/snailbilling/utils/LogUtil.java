/*
 * Stand-in for the maker's base library (com.snailbilling), which can't be had: android.util.Log
 * behind a level; messages below LEVEL are dropped.
 */
package com.snailbilling.utils;

import android.util.Log;

public class LogUtil {

    /** android.util.Log priority from which messages are written (VERBOSE is 2, ERROR is 6). */
    public static int LEVEL = Log.ERROR;

    public static void d(String tag, String msg) {
        if (LEVEL <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (LEVEL <= Log.ERROR) {
            Log.e(tag, msg, tr);
        }
    }
}
