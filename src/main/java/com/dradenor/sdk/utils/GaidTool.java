/*
 * Caches the device's Google advertising ID (GAID) in private shared preferences. getGaidStr
 * returns the cached value. When the cache is empty, getGaidStr starts a thread that asks
 * AdvertisingIdClient for the ID and posts it to a static handler, which writes it under the same
 * key. The handler writes through the preferences object that getGaidStr stores in the static
 * field, so that call must come before any message arrives.
 */
package com.dradenor.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class GaidTool {
    private static SharedPreferences sSharedPreferences;
    /**
     * Created when the class loads, so it binds to that thread's Looper, and handleMessage runs
     * there rather than on the fetch thread.
     */
    private static Handler handler = new ThreadHandler();
    private static String gaidFile = "gaid_file";
    private static String gaidKey = "gaid_id";

    public static String getGaidStr(Context context) {
        String gaidStr;
        sSharedPreferences = context.getSharedPreferences(gaidFile,
                Context.MODE_PRIVATE);
        gaidStr = sSharedPreferences.getString(gaidKey, "");
        if (TextUtils.isEmpty(gaidStr)) {
            // No cached GAID yet: fetch it in the background, the handler stores it for later calls
            getGaidThread(context, handler);
            // This re-read runs right after the thread starts, and the fetch has usually not
            // finished. A first call can therefore still return an empty string, and a later call
            // picks up the cached ID.
            gaidStr = sSharedPreferences.getString(gaidKey, "");
        }
        return gaidStr;
    }

    private static void getGaidThread(final Context context, final Handler handler) {
        if (context != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        if (adInfo != null) {
                            String advertiserId = adInfo.getId();
                            Message message = new Message();
                            message.obj = advertiserId;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        // A failed lookup is only printed and nothing is stored, so the next
                        // getGaidStr call with an empty cache tries again.
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        }
    }

    private static class ThreadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String gaid = (String) msg.obj;
            sSharedPreferences.edit().putString(gaidKey, gaid).apply();
        }
    }
}
