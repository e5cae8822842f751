package com.dradenor.sdk.impl;

import org.json.JSONObject;

/**
 * onResult does nothing by default; override it to receive the statusCode and result.
 */
public abstract class RequestCallback {

    /***
     *
     * @param statusCode 返回code
     * @param result 业务数据
     */
    public void onResult(int statusCode, JSONObject result) {
    }

}
