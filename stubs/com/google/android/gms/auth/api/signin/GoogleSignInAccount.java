/*
 * Stand-in for Google sign-in's account (com.google.android.gms.auth.api.signin): the signed-in
 * user the sign-in screen answered with.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email, displayName, id, idToken;

    public GoogleSignInAccount(String email, String displayName, String id, String idToken) {
        this.email = email;
        this.displayName = displayName;
        this.id = id;
        this.idToken = idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
