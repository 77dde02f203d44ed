/*
 * Thin wrappers over android.util.Log: lazy logs at debug level and erro at error level under the
 * fixed tag EgamePay, while d and e take the caller's tag.
 */
package cn.egame.terminal.sdk.pay.tv.utils;

import android.util.Log;

/**
 * 日志工具
 */
public final class Logger {
    private static final String TAG = "EgamePay";

    public static void lazy(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void erro(Throwable e) {
        Log.e(TAG, e.toString(), e);
    }
}
