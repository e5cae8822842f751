package com.dradenor.sdk.impl;

import android.os.Bundle;

/**
 * The default onResult does nothing, so subclasses override only what they need.
 */
public abstract class InternalCallback {

    /***
     *
     * @param statusCode  状态码
     * @param result  回调信息
     */
    public void onResult(int statusCode, Bundle result) {
    }
}
