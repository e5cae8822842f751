/*
 * Tests the SDK's utilities without the server: TrackEventUtil fanning events out to AppsFlyer,
 * Facebook's AppEventsLogger and Kochava's Tracker. It also covers the GaidTool advertising-id
 * cache, MD5, the thread pool, TimerCallback and LogUtil. The trackers' recorded events are read
 * back from static lists.
 */
package com.dradenor.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.dradenor.sdk.SdkTestBase;
import com.dradenor.sdk.impl.ThreadPoolManager;
import com.dradenor.sdk.impl.TimerCallback;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.kochava.base.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> appsFlyer = AppsFlyerLib.getInstance().events;

    /**
     * Runs before each test and again inside the loop below, so each check sees only its own
     * calls.
     */
    @Before
    public void clear() {
        appsFlyer.clear();
        AppEventsLogger.logged.clear();
        Tracker.sent.clear();
    }

    @Test
    public void trackEventsReachEachTracker() {
        // One payment gives two AppsFlyer events (af_purchase, then the coda success click for pay
        // way 10001), two Facebook entries and one Kochava event with 15000.0 IDR.
        TrackEventUtil.trackEventPayment(context, "15000", "SDK1", "10001");
        assertTrue(appsFlyer.get(0).startsWith("af_purchase {") && appsFlyer.get(0).contains("af_revenue=15000"));
        assertEquals("click_coda_payment_success {af_success=click_coda_payment_success}", appsFlyer.get(1));
        assertEquals("[purchase 15000.0 IDR, click_coda_payment_success]", AppEventsLogger.logged.toString());
        assertEquals("event 6 10001 SDK1 15000.0 IDR", Tracker.sent.get(0).toString());
        // An empty amount records nothing: the list keeps its two earlier entries.
        TrackEventUtil.trackEventPayment(context, "", "SDK1", "10001");
        assertEquals(2, appsFlyer.size());

        // Pay way codes map to event names; 10009 also maps to doku.
        String[][] types = {{"10001", "coda"}, {"10002", "blue"}, {"10003", "doku"}, {"99", "google"}, {"10009", "doku"}};
        for (String[] type : types) {
            clear();
            TrackEventUtil.trackPayClose(context, type[0]);
            TrackEventUtil.trackPayFail(context, type[0]);
            TrackEventUtil.trackPaySucc(context, type[0]);
            String name = "click_" + type[1] + "_payment_";
            assertEquals("[" + name + "close, " + name + "fail, " + name + "success]", AppEventsLogger.logged.toString());
        }
        clear();
        // Unknown, empty and null pay ways record nothing and don't throw.
        for (String type : new String[] {"7", "", null}) {
            TrackEventUtil.trackPayClose(context, type);
            TrackEventUtil.trackPayFail(context, type);
            TrackEventUtil.trackPaySucc(context, type);
        }
        assertTrue(appsFlyer.isEmpty() && AppEventsLogger.logged.isEmpty());

        TrackEventUtil.trackCustomerId("u1");
        // The id u1 takes the place the order number had in the payment event, and it also becomes
        // AppsFlyer's customer user id.
        assertEquals("event 8 null u1 0.0 null", Tracker.sent.get(0).toString());
        assertEquals("u1", AppsFlyerLib.getInstance().customerUserId);
    }

    @Test
    public void advertisingIdIsFetchedOnceThenCachedAndSentWithAppsFlyerKeys() throws Exception {
        int requests = AdvertisingIdClient.requests;
        // The first call returns an empty string while the fetch runs; later calls give the cached
        // 36-character id.
        assertEquals("", GaidTool.getGaidStr(context));
        SdkTestBase.until(() -> !GaidTool.getGaidStr(context).isEmpty());
        String id = GaidTool.getGaidStr(context);
        assertTrue(id.matches("[0-9a-f-]{36}"));
        Bundle keys = new Bundle();
        TrackEventUtil.addAppsFlyerKeys(context, keys);
        assertEquals(id, keys.getString("appsflyerIde"));
        assertEquals("YOUR_APPSFLYER_DEV_KEY", keys.getString("appsflyerDevKey"));
        assertEquals(context.getPackageName(), keys.getString("appleId"));
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(context), keys.getString("appsflyerUid"));
        // Counted from the value read before, so earlier requests don't matter; a further call
        // after caching makes no new request.
        assertTrue(AdvertisingIdClient.requests - requests >= 1);
        int fetched = AdvertisingIdClient.requests;
        GaidTool.getGaidStr(context);
        assertEquals(fetched, AdvertisingIdClient.requests);
    }

    @Test
    public void smallUtilities() throws Exception {
        // MD5 gives lower-case hex, and null input gives null.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMD5("abc"));
        assertNull(MD5.getMD5(null));

        CountDownLatch done = new CountDownLatch(3);
        // Each of three pool tasks counts down once; the latch shows all ran within five seconds.
        for (int i = 0; i < 3; i++) ThreadPoolManager.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));

        Thread[] tickedOn = {null};
        int[] ticked = {0};
        TimerCallback timer = new TimerCallback() {
            @Override
            public void onTick(int sec) {
                ticked[0] = sec;
                tickedOn[0] = Thread.currentThread();
            }
        };
        // tick is called from another thread, yet onTick runs on the main thread; it arrives only
        // when the main looper is idled.
        Thread other = new Thread(() -> timer.tick(7));
        other.start();
        other.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, ticked[0]);
        assertEquals(Looper.getMainLooper().getThread(), tickedOn[0]);

        ShadowLog.clear();
        LogUtil.e("shown");
        // isDebug is static, so it is set back at once; while false, the error is dropped, leaving
        // only shown.
        LogUtil.isDebug = false;
        LogUtil.e("hidden");
        LogUtil.isDebug = true;
        assertEquals(1, ShadowLog.getLogs().size());
        assertEquals("shown", ShadowLog.getLogs().get(0).msg);
    }
}
