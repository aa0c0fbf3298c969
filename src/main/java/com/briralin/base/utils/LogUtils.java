package com.briralin.base.utils;

import android.util.Log;

/**
 * 日志: Log for debug output, err for errors, both under one tag.
 */
public class LogUtils {

    private static final String TAG = "briralin";

    public static void Log(String msg) {
        Log.d(TAG, msg);
    }

    public static void err(String msg) {
        Log.e(TAG, msg);
    }
}
