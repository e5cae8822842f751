/*
 * Stand-in for Google sign-in's account (com.google.android.gms.auth.api.signin): the signed-in
 * user the sign-in screen answered with.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;

    public GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
