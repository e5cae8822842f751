/*
 * Lets code on any thread show a toast: the text is read on the caller's thread, then the toast is
 * built and shown in a Runnable posted to a Handler on the main looper.
 */
package com.dradenor.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts from any thread: each one is posted to the main thread.
 */
public class ToastUtil {
    /**
     * Bound to the main looper when the class loads, whichever thread loads it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showShort(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String message, final int duration) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, duration).show();
            }
        });
    }
}
