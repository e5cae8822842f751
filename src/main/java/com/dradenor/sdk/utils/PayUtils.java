package com.dradenor.sdk.utils;

import android.webkit.JavascriptInterface;

/**
 * Called by the pay pages' scripts; ContainerActivity's goPay carries its own @JavascriptInterface.
 */
public interface PayUtils {
    /**
     * 关闭支付页面
     */
    @JavascriptInterface
    public void payClose();

    //去支付
    void goPay(final String payWay);
}
