package com.dradenor.sdk.utils;

import android.webkit.JavascriptInterface;

/**
 * Only payClose is annotated, so page scripts cannot call goPay.
 */
public interface PayUtils {
    /**
     * 关闭支付页面
     */
    @JavascriptInterface
    public void payClose();

    //去支付
    void goPay(final String pay_data);
}
