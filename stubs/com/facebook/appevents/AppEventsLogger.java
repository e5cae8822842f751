/*
 * Stand-in for Facebook's app events (com.facebook.appevents.AppEventsLogger), which is served
 * only as an Android library Maven cannot put on a class path. It records and logs what it is
 * given; nothing is sent anywhere.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /** Every event and purchase logged, in order. */
    public static final List<String> logged = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        record(eventName);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        record("purchase " + purchaseAmount + " " + currency.getCurrencyCode());
    }

    private static synchronized void record(String entry) {
        Log.i("AppEventsLogger", entry);
        logged.add(entry);
    }
}
