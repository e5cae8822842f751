package com.dradenor.sdk.impl;

/**
 * onResult has an empty default body, so overriding it is optional.
 */
public abstract class LoginCallback {

    /***
     * @param statusCode  状态码
     * @param result  回调信息
     */
    public void onResult(int statusCode, String result) {
    }

}
