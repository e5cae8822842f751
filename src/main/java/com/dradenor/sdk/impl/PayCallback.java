package com.dradenor.sdk.impl;

/**
 * The empty default body means an unoverridden payment status is dropped silently.
 */
public abstract class PayCallback {

    /***
     *
     * @param status 支付状态
     */
    public void onResult(int status) {
    }
}
