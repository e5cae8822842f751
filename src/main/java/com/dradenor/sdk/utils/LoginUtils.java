package com.dradenor.sdk.utils;

import android.webkit.JavascriptInterface;

/**
 * Once an implementation is registered with a WebView, these annotated methods are callable from
 * page JavaScript. Every argument arrives as a string, and calls come in on a background thread.
 */
public interface LoginUtils {

    @JavascriptInterface
    void getVerification(String phone, String boolType);

    @JavascriptInterface
    void doRegist(String name, String psd);

    @JavascriptInterface
    void weixinLogin();

    @JavascriptInterface
    void qqLogin();

    @JavascriptInterface
    void doPhoneRegist(String phone, String psd);

    @JavascriptInterface
    void doLogin(String name, String psd);

    @JavascriptInterface
    void getFastRegister();

    @JavascriptInterface
    void closePage();

    @JavascriptInterface
    void setPassword(String account, String type, String psd);

    @JavascriptInterface
    void forgetpsd(String phone, String newpsd);

    @JavascriptInterface
    void bindPhone(String phone, String psd);

    @JavascriptInterface
    void doAkeyPlay();

    @JavascriptInterface
    void returnHistory();

    @JavascriptInterface
    void SwitchAccount();

    @JavascriptInterface
    void logout();

    @JavascriptInterface
    void deleteUserCache(String user_id);
}
