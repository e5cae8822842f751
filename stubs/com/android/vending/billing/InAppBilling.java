/*
 * Stand-in for Google Play's in-app billing (the Play Store app and its purchase screen), which
 * can't be had here. The purchase screen answers unpaid: only a test's own call to setPaid makes
 * it answer with a purchase of the product asked for.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class InAppBilling {
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static boolean paid;

    /** For tests only: whether the purchase screen answers paid. */
    public static void setPaid(boolean paid) {
        InAppBilling.paid = paid;
    }

    public static boolean isBillingSupported(Context context) {
        return true;
    }

    public static Intent getBuyIntent(Context context, String sku, String developerPayload) {
        Log.i("InAppBilling", "buy " + sku + " for " + developerPayload);
        return new Intent(context, PurchaseActivity.class)
                .putExtra("packageName", context.getPackageName())
                .putExtra("productId", sku)
                .putExtra("developerPayload", developerPayload);
    }

    /** Play's purchase screen: answers at once, unpaid unless a test said otherwise. */
    public static class PurchaseActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent answer = new Intent();
            if (!paid) {
                answer.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_USER_CANCELED);
                setResult(RESULT_CANCELED, answer);
            } else {
                try {
                    Intent request = getIntent();
                    JSONObject purchase = new JSONObject()
                            .put("orderId", "GPA." + UUID.randomUUID())
                            .put("packageName", request.getStringExtra("packageName"))
                            .put("productId", request.getStringExtra("productId"))
                            .put("purchaseTime", System.currentTimeMillis())
                            .put("purchaseState", 0)
                            .put("developerPayload", request.getStringExtra("developerPayload"));
                    String data = purchase.toString();
                    // The signature here is only a Base64 SHA-256 digest of the data, whereas Play
                    // signs purchase data with RSA under a key whose public half the app holds.
                    byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes("UTF-8"));
                    answer.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK)
                            .putExtra(INAPP_PURCHASE_DATA, data)
                            .putExtra(INAPP_DATA_SIGNATURE, Base64.encodeToString(digest, Base64.NO_WRAP));
                    setResult(Activity.RESULT_OK, answer);
                } catch (JSONException | NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            finish();
        }
    }
}
