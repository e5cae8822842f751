/*
 * Static wrapper around android.util.Log that drops every call while the public isDebug flag is
 * false.
 */
package com.dradenor.sdk.utils;

import android.util.Log;

public class LogUtil {
    /**
     * The one-argument overloads use this tag; the two-argument ones take the caller's tag
     * instead.
     */
    private static final String TAG = "Huowu Debug : ";
    /**
     * Public and mutable, so any caller can silence all output at runtime, including the stack
     * traces printed by ep.
     */
    public static boolean isDebug = true;// 是否需要打印日志
    /**
     * Always throws, so the class is used only through its static methods.
     */
    private LogUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    public static void i( String msg) {
        if (isDebug)
            Log.i(TAG, msg);
    }
    public static void d( String msg) {
        if (isDebug)
            Log.d(TAG, msg);
    }
    public static void e( String msg) {
        if (isDebug)
            Log.e(TAG, msg);
    }
    public static void v( String msg) {
        if (isDebug)
            Log.v(TAG, msg);
    }
    public static void i( String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }
    public static void d( String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }
    public static void e( String tag, String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }
    public static void v( String tag, String msg) {
        if (isDebug)
            Log.v(tag, msg);
    }
    public static void ep( Exception e) {
        if (isDebug)
            e.printStackTrace();
    }
}
