/*
 * Stand-in for Google Play services' advertising id
 * (com.google.android.gms.ads.identifier.AdvertisingIdClient). Like a device, it gives one random
 * id that stays the same, and refuses calls on the main thread.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class AdvertisingIdClient {
    private static final String deviceId = UUID.randomUUID().toString();
    /** How many times the id was asked for. */
    public static int requests;

    public static Info getAdvertisingIdInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        synchronized (AdvertisingIdClient.class) {
            requests++;
        }
        Log.i("AdvertisingIdClient", "advertising id asked for");
        return new Info(deviceId);
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
