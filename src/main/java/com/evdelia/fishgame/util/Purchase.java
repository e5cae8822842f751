/*
 * Parses Play's purchase JSON once, in the constructor, into final fields and keeps the signature
 * as given; the getters only return them. Missing fields read as an empty string or 0, and text
 * that isn't a JSON object throws JSONException.
 */
package com.evdelia.fishgame.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A Google Play purchase, read from Play's purchase JSON and its signature.
 */
public class Purchase implements Serializable {
    private final String orderId;
    private final String sku;
    private final long purchaseTime;
    private final int purchaseState;
    private final String signature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        orderId = json.optString("orderId");
        // Play names the item "productId"; it is exposed as sku.
        sku = json.optString("productId");
        purchaseTime = json.optLong("purchaseTime");
        purchaseState = json.optInt("purchaseState");
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getSignature() {
        return signature;
    }
}
