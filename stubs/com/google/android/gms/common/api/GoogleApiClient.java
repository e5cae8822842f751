/*
 * Stand-in for Google Play services' client (com.google.android.gms.common.api.GoogleApiClient):
 * it keeps the sign-in options it is built with and logs what it is given.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public final GoogleSignInOptions options;

    private GoogleApiClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private GoogleSignInOptions options;

        public Builder(Context context) {
        }

        public Builder enableAutoManage(Activity activity, OnConnectionFailedListener listener) {
            Log.i("GoogleApiClient", "managed by " + activity);
            return this;
        }

        public Builder addApi(String api, GoogleSignInOptions options) {
            Log.i("GoogleApiClient", "api " + api);
            this.options = options;
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(options);
        }
    }
}
