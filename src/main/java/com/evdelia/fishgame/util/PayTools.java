/*
 * Runs one Google Play in-app purchase for an SDK order and reports its steps as Handler messages.
 * startPay checks billing support and opens Play's buy screen with REQUEST_CODE. The hosting
 * Activity must pass its onActivityResult arguments to getHandleActivityResultData, which turns a
 * good result into a Purchase, sends it, and hands a JSON summary to
 * ContainerActivity.commitPurchase. Any other result records a failed payment and sends 3; dispose
 * drops the messages still pending.
 */
package com.evdelia.fishgame.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.android.vending.billing.InAppBilling;
import com.dradenor.sdk.ContainerActivity;
import com.dradenor.sdk.utils.LogUtil;
import com.dradenor.sdk.utils.TrackEventUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play payment for one order. handlerResult gets 0 when Play billing is unavailable, 4 to
 * hide the loading dialog, 1 with the Purchase, and 3 when the payment is over.
 */
public class PayTools {
    /**
     * Also the filter in getHandleActivityResultData: results with any other request code are
     * ignored.
     */
    public static final int REQUEST_CODE = 10001;

    private final Activity activity;
    private final Handler handlerResult;
    private final String productId, orderNo, payload, amount;

    public PayTools(Activity activity, Handler handlerResult, String productId, String orderNo, String payload,
                    String amount) {
        this.activity = activity;
        this.handlerResult = handlerResult;
        this.productId = productId;
        this.orderNo = orderNo;
        this.payload = payload;
        this.amount = amount;
    }

    /** Starts Play's purchase screen; its answer comes back to getHandleActivityResultData. */
    public void startPay(String orderInfo) {
        LogUtil.e("Google Play order: " + orderInfo);
        if (!InAppBilling.isBillingSupported(activity)) {
            handlerResult.sendEmptyMessage(0);
            return;
        }
        activity.startActivityForResult(InAppBilling.getBuyIntent(activity, productId, payload), REQUEST_CODE);
    }

    public void getHandleActivityResultData(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE)
            return;
        // Sent for every result of this request, before its outcome is known.
        handlerResult.sendEmptyMessage(4);
        String purchaseData = data.getStringExtra(InAppBilling.INAPP_PURCHASE_DATA);
        // Success needs all three: RESULT_OK, purchase data present, and Play's response code OK;
        // a missing response code reads as -1 and fails.
        if (resultCode == Activity.RESULT_OK && purchaseData != null
                && data.getIntExtra(InAppBilling.RESPONSE_CODE, -1) == InAppBilling.BILLING_RESPONSE_RESULT_OK) {
            try {
                Purchase purchase = new Purchase(purchaseData, data.getStringExtra(InAppBilling.INAPP_DATA_SIGNATURE));
                handlerResult.sendMessage(handlerResult.obtainMessage(1, purchase));
                JSONObject json = new JSONObject();
                json.put("orderId", purchase.getOrderId());
                json.put("productId", purchase.getSku());
                json.put("purchaseState", purchase.getPurchaseState());
                json.put("purchaseTime", purchase.getPurchaseTime());
                json.put("sdkOrderId", orderNo);
                json.put("signature", purchase.getSignature());
                json.put("amount", amount);
                json.put("price", amount);
                ((ContainerActivity) activity).commitPurchase(json);
                return;
            } catch (JSONException e) {
                LogUtil.ep(e);
            }
        }
        // Reached when the result wasn't a success or the purchase JSON couldn't be parsed.
        TrackEventUtil.trackPayFail(activity, "99");
        handlerResult.sendEmptyMessage(3);
    }

    /** Drops the messages still waiting for a screen that is going away. */
    public void dispose() {
        // A null token removes every pending message and callback on this handler, including any
        // not sent by this class.
        handlerResult.removeCallbacksAndMessages(null);
    }
}
