/*
 * Sends analytics events to AppsFlyer, Facebook App Events and Kochava through static helpers.
 * Registration sends a Kochava event with the uid as its content ID and sets that uid as the
 * AppsFlyer customer user ID. A purchase goes to all three services in IDR and then to
 * trackPaySucc. The close, fail and success helpers map a pay-type code to a fixed event name and
 * pass it to trackEventApp, which logs it to AppsFlyer and Facebook. addAppsFlyerKeys fills a
 * caller's Bundle with AppsFlyer identifiers, falling back to GaidTool's cached advertising ID.
 */
package com.dradenor.sdk.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.facebook.appevents.AppEventsLogger;
import com.kochava.base.Tracker;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class TrackEventUtil {

    /**
     * Always throws, so the class is used only through its static methods.
     */
    private TrackEventUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 传入账号的Uid，上报注册事件并设置AppsFlyer的CustomerUserId
     *
     * @param uid
     */
    public static void trackCustomerId(final String uid) {

        //调用注册事件
        registration(uid);
        // The same uid that went to Kochava as the content ID is set here as AppsFlyer's customer
        // user ID.
        AppsFlyerLib.getInstance().setCustomerUserId(uid);
    }

    /**
     * 注册事件：Registration
     */
    public static void registration(final String uid) {
        //kochava
        Tracker.sendEvent(new Tracker.Event(8)
                .setContentId(uid));
    }

    /**
     * 支付事件：Payment
     *
     * @param context     上下文
     * @param amount      货币金额
     * @param shopId      商品ID
     * @param shopName    商品名称
     */
    public static void trackEventPayment(Context context, String amount, String shopId, String shopName) {
        // All four arguments are required; a null or empty one drops the whole purchase, and no
        // service receives anything.
        if (context == null || TextUtils.isEmpty(amount) || TextUtils.isEmpty(shopId) || TextUtils.isEmpty(shopName))
            return;

        // The currency is fixed to IDR for all three services.
        String currency = "IDR";
        //appsflyer
        Map<String, Object> eventValues = new HashMap<>();
        // AppsFlyer receives amount as the raw string. The Facebook and Kochava calls below parse
        // it with Float.parseFloat, so a non-numeric amount such as "abc" throws
        // NumberFormatException after this AppsFlyer event has already been sent.
        eventValues.put("af_revenue", amount);
        eventValues.put("af_content_type", shopName);
        eventValues.put("af_content_id", shopId);
        eventValues.put("af_currency", currency);//Currency code of the selected product’s price. Ensuring proper three letter format according to ISO-4217
        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValues);

        //facebook
        AppEventsLogger.newLogger(context).logPurchase(BigDecimal.valueOf(Float.parseFloat(amount)), Currency.getInstance(currency));

        //kochava
        Tracker.sendEvent(new Tracker.Event(6)
                .setName(shopName)
                .setContentId(shopId)
                .setPrice(Float.parseFloat(amount))
                .setCurrency(currency));

        //上报支付成功事件
        trackPaySucc(context, shopName);
    }

    /**
     * 自定义事件上报
     * @param context
     * @param eventName
     */
    public static void trackEventApp(Context context, String eventName) {
        // Logged through LogUtil.e, so this line appears only while LogUtil.isDebug is true.
        LogUtil.e("trackEventApp val: " + eventName);
        Map<String, Object> eventValues = new HashMap<String, Object>();
        // The event name is sent both as the AppsFlyer event name and as its af_success value; for
        // example, click_google_payment_fail yields {af_success=click_google_payment_fail}.
        eventValues.put("af_success", eventName);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValues);

        //facebook： AppEvents
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        logger.logEvent(eventName);
    }

    /**
     * 支付关闭时，上报埋点
     *
     * @param context
     * @param payType
     */
    public static void trackPayClose(Context context, String payType) {
        // A null or empty payType returns early, and a code outside the cases below matches
        // nothing and sends no event.
        if (TextUtils.isEmpty(payType)) return;
        switch (payType) {
            case "10001":
                trackEventApp(context, "click_coda_payment_close");
                break;
            case "10002":
                trackEventApp(context, "click_blue_payment_close");
                break;
            case "10003":
                trackEventApp(context, "click_doku_payment_close");
                break;
            case "99":
                trackEventApp(context, "click_google_payment_close");
                break;
            // Codes 10003 and 10009 produce the same doku close event, so the two cannot be told
            // apart in the reported data.
            case "10009":
                trackEventApp(context, "click_doku_payment_close");
                break;
        }
    }

    /**
     * 支付失败时，上报埋点
     *
     * @param context
     * @param payType
     */
    public static void trackPayFail(Context context, String payType) {
        if (TextUtils.isEmpty(payType)) return;
        switch (payType) {
            case "10001":
                trackEventApp(context, "click_coda_payment_fail");
                break;
            case "10002":
                trackEventApp(context, "click_blue_payment_fail");
                break;
            case "10003":
                trackEventApp(context, "click_doku_payment_fail");
                break;
            // For example, payType "99" sends click_google_payment_fail, while "10005" matches no
            // case and sends nothing.
            case "99":
                trackEventApp(context, "click_google_payment_fail");
                break;
            case "10009":
                trackEventApp(context, "click_doku_payment_fail");
                break;
        }
    }

    /**
     * 支付成功时，上报埋点
     *
     * @param context
     * @param payType
     */
    public static void trackPaySucc(Context context, String payType) {
        if (TextUtils.isEmpty(payType)) return;
        // Uses the same code-to-name mapping as trackPayClose and trackPayFail, with the _success
        // suffix.
        switch (payType) {
            case "10001":
                trackEventApp(context, "click_coda_payment_success");
                break;
            case "10002":
                trackEventApp(context, "click_blue_payment_success");
                break;
            case "10003":
                trackEventApp(context, "click_doku_payment_success");
                break;
            case "99":
                trackEventApp(context, "click_google_payment_success");
                break;
            case "10009":
                trackEventApp(context, "click_doku_payment_success");
                break;
        }
    }

    /**
     * 添加AppsFlyer的key值 和 appsflyerIde
     */
    public static void addAppsFlyerKeys(Context context, final Bundle bundle) {
        // A null context returns before the bundle is touched. The bundle itself must be non-null,
        // since putString is called on it unconditionally.
        if (context == null) return;
        // 优先取AppsFlyer中的广告ID，取不到时使用本地缓存的GAID
        String appsflyerIde = AppsFlyerProperties.getInstance().getString("advertiserId");
        // When AppsFlyer has no advertiserId yet, GaidTool's cached GAID is used instead. On a
        // first run that cache can be empty too, and the fetch it starts only fills the cache for
        // a later call.
        if (TextUtils.isEmpty(appsflyerIde)) {
            appsflyerIde = GaidTool.getGaidStr(context);
        }
        LogUtil.e("appsflyerIde = " + appsflyerIde);

        bundle.putString("appsflyerUid", AppsFlyerLib.getInstance().getAppsFlyerUID(context));
        bundle.putString("appsflyerDevKey", "YOUR_APPSFLYER_DEV_KEY");
        // The app's package name is stored under the appleId key.
        bundle.putString("appleId", context.getPackageName());
        bundle.putString("appsflyerIde", appsflyerIde);
    }
}
