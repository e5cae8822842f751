package com.dradenor.sdk.bean;

import com.dradenor.sdk.impl.LoginCallback;

/**
 * What a game gives GameSdk.login: whether a saved account logs in by itself, and who hears of
 * the login.
 */
public class LoginParam {
    public boolean autoLogin;
    public LoginCallback callback;
}
