/*
 * Stand-in for Google sign-in's result (com.google.android.gms.auth.api.signin): successful when
 * the sign-in screen answered with an account.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    public String getStatus() {
        return "Status{statusCode=" + (isSuccess() ? "SUCCESS" : "SIGN_IN_REQUIRED") + "}";
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
