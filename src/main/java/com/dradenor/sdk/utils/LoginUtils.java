/*
 * Declares the methods a WebView page's scripts call into native code for the login flows, each
 * marked @JavascriptInterface. Every method returns void and takes zero to three String arguments,
 * so any result has to reach the page through the implementation rather than as a return value.
 */
package com.dradenor.sdk.utils;

import android.webkit.JavascriptInterface;

public interface LoginUtils {

    @JavascriptInterface
    void getVerification(String method, String account);

    @JavascriptInterface
    void doRegist(String username, String password);

    @JavascriptInterface
    void weixinLogin();

    @JavascriptInterface
    void qqLogin();

    @JavascriptInterface
    void doPhoneRegist(String account, String verifycode);

    @JavascriptInterface
    void doLogin(String username, String password);

    @JavascriptInterface
    void getFastRegister();

    @JavascriptInterface
    void closePage();

    @JavascriptInterface
    void setPassword(String mobile, String password, String method);

    @JavascriptInterface
    void forgetpsd(String method, String verifycode);

    @JavascriptInterface
    void bindPhone(String mobile, String verifycode);

    @JavascriptInterface
    void doAkeyPlay();

    @JavascriptInterface
    void returnHistory();

    @JavascriptInterface
    void SwitchAccount();

    @JavascriptInterface
    void logout();

    @JavascriptInterface
    void deleteUserCache(String username);
}
