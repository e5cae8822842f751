/*
 * Stand-in for AppsFlyer's SDK (com.appsflyer.AppsFlyerLib), which is not served by the
 * registries here. It records and logs what it is given; nothing is sent anywhere.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /** Each tracked event as "name values". */
    public final List<String> events = new ArrayList<>();
    public String customerUserId;
    private String uid;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setCustomerUserId(String id) {
        Log.i("AppsFlyer", "customer user id " + id);
        customerUserId = id;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", eventName + " " + eventValues);
        events.add(eventName + " " + eventValues);
    }

    /** One id per install, made the first time it is asked for. */
    public synchronized String getAppsFlyerUID(Context context) {
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(UUID.randomUUID().getMostSignificantBits());
        }
        return uid;
    }
}
