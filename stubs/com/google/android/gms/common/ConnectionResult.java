/*
 * Stand-in for Google Play services' connection result (com.google.android.gms.common).
 */
package com.google.android.gms.common;

public class ConnectionResult {
    private final String reason;

    public ConnectionResult(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "ConnectionResult{" + reason + "}";
    }
}
