/*
 * Stand-in for Google sign-in (com.google.android.gms.auth.api.Auth), served only as Android
 * libraries Maven cannot put on a class path. The sign-in screen belongs to Google Play services:
 * its answer comes back as an activity result whose extras name the signed-in account's email;
 * with no answer nobody is signed in.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class Auth {
    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        public Intent getSignInIntent(GoogleApiClient client) {
            Log.i("GoogleSignIn", "sign-in screen asked for, email " + client.options.email);
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                    .setPackage("com.google.android.gms")
                    .putExtra("requestEmail", client.options.email);
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String email = data == null ? null : data.getStringExtra("email");
            if (email == null) {
                return new GoogleSignInResult(null);
            }
            return new GoogleSignInResult(new GoogleSignInAccount(email));
        }
    }
}
