// Stand-in for the maker's base library: the SDK's log, written to android.util.Log under one tag.
package com.gamesdk.baselibs.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "H5GamesSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
