/*
 * Drives payment through the SDK's pay desk. Each case logs in on first use, places a 15000 order
 * through GameSdk.pay and opens the screen the SDK started. It then picks a pay way through the
 * page bridge and answers as that way's page, the MyCard activity or the Play purchase screen
 * would. Outcomes are read from AppsFlyerLib's recorded event strings, the latest toast and
 * whether the screen is finishing.
 */
package com.dradenor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.vending.billing.InAppBilling;
import com.appsflyer.AppsFlyerLib;
import com.evdelia.fishgame.MyCarPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PaymentTest extends SdkTestBase {

    /**
     * Only the first call in a test logs kim in, so later desks in the same test share that
     * session. The clear comes after pay, so the events seen afterwards, such as
     * click_main_payment, all come from opening this desk onward.
     */
    private ContainerActivity payDesk() throws Exception {
        if (GameSdk.getInstance().getSessionId() == null) loggedIn("kim", "pw");
        Bundle order = new Bundle();
        order.putString("subject", "100 gems");
        order.putString("amount", "15000");
        order.putString("productId", "gems_100");
        GameSdk.getInstance().pay(order);
        AppsFlyerLib.getInstance().events.clear();
        return open();
    }

    /**
     * Needs the exact string of an event whose only value repeats its name: sent("x") looks for "x
     * {af_success=x}".
     */
    private static boolean sent(String event) {
        return AppsFlyerLib.getInstance().events.contains(event + " {af_success=" + event + "}");
    }

    @Test
    public void payDeskShowsTheOrder() throws Exception {
        ContainerActivity screen = payDesk();
        assertTrue(sent("click_main_payment"));
        // The desk hands the order to its page when the page finishes loading. Subject comes from
        // the Bundle, amount becomes price, kim is the account, and buildVersion is a number, not
        // a string.
        assertEquals("javascript:payWay({\"subject\":\"100 gems\",\"account\":\"kim\",\"price\":\"15000\",\"game_id\":\"1\","
                + "\"channelId\":\"1\",\"buildVersion\":2})", pageData(webView(screen, R.id.wv_pay)));
    }

    /** Pays with a web pay way; returns the pay page's WebView. */
    private WebView webPay(ContainerActivity screen, String payWay) throws Exception {
        // goPay runs on the JavaBridge thread, as a page call does; the pay WebView appears only
        // after the main looper runs, which until does.
        bridge(() -> screen.goPay(payWay));
        until(() -> screen.findViewById(R.id.web_view) != null);
        WebView page = screen.findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadData().data.contains("Pay way " + payWay));
        return page;
    }

    /**
     * Hands a URL to the page's WebViewClient as a navigation would; true means the client dealt
     * with it itself, false that the WebView may load it.
     */
    private static boolean follow(WebView page, String url) {
        WebViewClient client = shadowOf(page).getWebViewClient();
        return client.shouldOverrideUrlLoading(page, url);
    }

    /**
     * Four desks on one session: coda fails, blue is backed out of, doku succeeds, and a fourth
     * hands URLs to other apps.
     */
    @Test
    public void webPayment() throws Exception {
        ContainerActivity coda = payDesk();
        WebView page = webPay(coda, "10001");
        assertTrue(sent("click_coda_payment"));
        // The fail URL's msg is decoded into the toast, so Card%20declined shows as Card declined;
        // one failure also closes the whole desk.
        follow(page, "http://fail?msg=Card%20declined");
        until(() -> "Message: Card declined".equals(toast()));
        assertTrue(sent("click_coda_payment_fail") && sent("click_main_payment_close") && coda.isFinishing());

        ContainerActivity blue = payDesk();
        webPay(blue, "10002");
        // Leaving by the title's back button gives the blue close event, not a fail.
        blue.findViewById(R.id.title_goback).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(sent("click_blue_payment_close") && blue.isFinishing());

        ContainerActivity doku = payDesk();
        page = webPay(doku, "10003");
        follow(page, "http://success");
        until(() -> text(R.string.text_recharge_succ_1m_leter).equals(toast()));
        // Success records af_purchase with the order's 15000 as revenue and an SDK order number as
        // content id.
        assertTrue(AppsFlyerLib.getInstance().events.stream().anyMatch(e -> e.startsWith("af_purchase {")
                && e.contains("af_revenue=15000") && e.contains("af_content_id=SDK")));
        assertTrue(sent("click_doku_payment_success") && doku.isFinishing());

        ContainerActivity other = payDesk();
        page = webPay(other, "10001");
        // sms: becomes an ACTION_SENDTO intent and is reported handled; weixin: and alipays: start
        // an activity with the URL as its data.
        assertTrue(follow(page, "sms:0800?body=PAY"));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(other).getNextStartedActivity().getAction());
        follow(page, "weixin://pay");
        assertEquals("weixin://pay", shadowOf(other).getNextStartedActivity().getDataString());
        follow(page, "alipays://pay");
        assertEquals("alipays://pay", shadowOf(other).getNextStartedActivity().getDataString());
    }

    /**
     * Pay way 1001 starts MyCarPayActivity for a result. Its end URL is left to the WebView
     * (false), yet it still ends that activity with code 1113. That result is fed back to the
     * desk, which toasts and finishes.
     */
    private void myCard(String url, String toast) throws Exception {
        ContainerActivity screen = payDesk();
        bridge(() -> screen.goPay("1001"));
        Intent started = startedForResult(screen);
        MyCarPayActivity myCard = Robolectric.buildActivity(MyCarPayActivity.class, started).setup().get();
        WebView page = myCard.findViewById(R.id.webView1);
        // server.url() ends in /sdk, so the page starts with the same base plus
        // /mycard?orderNo=SDK and the rest of the order number.
        assertTrue(lastUrl(page).startsWith(server.url().replace("/sdk", "/mycard?orderNo=SDK")));
        assertFalse(follow(page, url));
        assertEquals(1113, shadowOf(myCard).getResultCode());
        shadowOf(screen).receiveResult(started, 1113, shadowOf(myCard).getResultIntent());
        until(() -> toast.equals(toast()) && screen.isFinishing());
    }

    @Test
    public void myCardPayment() throws Exception {
        myCard("http://fail?msg=Not%20paid", "Not paid");
        myCard("http://success", text(R.string.text_transaction_success));
    }

    /** Pays with Google Play, whose purchase screen answers as the stand-in is set. */
    private ContainerActivity googlePlay() throws Exception {
        ContainerActivity screen = payDesk();
        bridge(() -> screen.goPay("99"));
        Intent buy = startedForResult(screen);
        // Pay way 99 saves the product id under purchaseinfo before starting the purchase; that
        // file is empty once the desk finishes, paid or not.
        assertEquals("gems_100", screen.getSharedPreferences("purchaseinfo", Context.MODE_PRIVATE).getString("purchase", null));
        ActivityController<InAppBilling.PurchaseActivity> play =
                Robolectric.buildActivity(InAppBilling.PurchaseActivity.class, buy).create();
        shadowOf(screen).receiveResult(buy, shadowOf(play.get()).getResultCode(), shadowOf(play.get()).getResultIntent());
        until(() -> screen.isFinishing());
        assertTrue(screen.getSharedPreferences("purchaseinfo", Context.MODE_PRIVATE).getAll().isEmpty());
        return screen;
    }

    @Test
    public void googlePlayPayment() throws Exception {
        googlePlay();
        assertTrue(sent("click_google_payment") && sent("click_google_payment_fail"));

        // paid is static, so finally puts it back even if this run throws, and later tests start
        // unpaid.
        InAppBilling.setPaid(true);
        try {
            googlePlay();
        } finally {
            InAppBilling.setPaid(false);
        }
        // sent sees only events since the second desk's clear, so this checks the paid run alone.
        assertFalse(sent("click_google_payment_fail"));
        post("googlePayCheck", "sdkOrderId", "SDK0", "productId", "gems_100", "amount", "15000", "purchaseState", "0");
        assertEquals(1, lastCode);
    }

    @Test
    public void payCloseAndClosePageCloseTheirScreen() throws Exception {
        ContainerActivity screen = payDesk();
        bridge(() -> screen.payClose());
        assertTrue(sent("click_main_payment_close") && screen.isFinishing());
        GameSdk.getInstance().showUserCenter();
        ContainerActivity center = open();
        bridge(() -> center.closePage());
        assertTrue(center.isFinishing());
    }
}
