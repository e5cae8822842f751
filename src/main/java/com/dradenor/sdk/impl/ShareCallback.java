/*
 * Share callback base whose three hooks do nothing unless overridden.
 */
package com.dradenor.sdk.impl;

public abstract class ShareCallback {

    /***
     * 分享回调
     */
    public void onSuccess() {}

    public void onCancel() {}

    public void onError(String errorMessage) {}

}
