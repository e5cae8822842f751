/*
 * Base logout callback; onResult receives a message string and does nothing.
 */
package com.dradenor.sdk.impl;

public abstract class LogoutCallback {

    public void onResult(String callbackInfo) {
    }

}
