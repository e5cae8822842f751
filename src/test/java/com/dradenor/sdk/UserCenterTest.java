/*
 * Covers the screens around login and the user center. It tests third-party logins whose screens
 * answer the login screen with code 10012, and the floating button the bound FloatViewService
 * shows after login. It also tests the user center's phone binding, password change and logout.
 * Most tests log in first through the base class; the third-party tests instead use the login
 * screen the game started at launch.
 */
package com.dradenor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.evdelia.fishgame.FBActivity;
import com.evdelia.fishgame.GoogleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class UserCenterTest extends SdkTestBase {

    /**
     * Gives the login screen the 10012 result a third-party screen sends; the status then names
     * the result's token extra, e.g. token 1000234 shows Logged in as 1000234.
     */
    private void loggedInByTheOtherScreen(ContainerActivity screen, Intent started, Intent result) throws Exception {
        shadowOf(screen).receiveResult(started, 10012, result);
        until(() -> screen.isFinishing());
        assertEquals("Logged in as " + result.getStringExtra("token"), game.status.getText().toString());
    }

    @Test
    public void facebookLogin() throws Exception {
        ContainerActivity screen = open();
        // The bridge's qqLogin starts FBActivity for a result.
        bridge(() -> screen.qqLogin());
        Intent started = startedForResult(screen);
        FBActivity facebook = Robolectric.buildActivity(FBActivity.class, started).setup().get();
        WebView page = facebook.findViewById(R.id.webView1);
        assertTrue(lastUrl(page).startsWith("https://www.facebook.com/v3.2/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID"));
        // The login_success redirect, with the access token after the # fragment, returns false
        // and raises a loading dialog.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "https://www.facebook.com/connect/login_success.html#access_token=T0K&expires_in=60"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Facebook can't be reached: the loading dialog closes and the screen gives no login.
        until(() -> facebook.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No result is set, so the test then answers the login screen itself with a token.
        assertNull(shadowOf(facebook).getResultIntent());

        loggedInByTheOtherScreen(screen, started, new Intent().putExtra("token", "1000234"));
    }

    @Test
    public void googleLogin() throws Exception {
        ContainerActivity screen = open();
        // The bridge's weixinLogin starts GoogleActivity, which at once starts the Play services
        // sign-in for a result.
        bridge(() -> screen.weixinLogin());
        Intent started = startedForResult(screen);
        GoogleActivity cancelled = Robolectric.buildActivity(GoogleActivity.class, started).setup().get();
        Intent signIn = startedForResult(cancelled);
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());

        // A cancel with no data makes it toast the failed sign-in status and finish with no login.
        shadowOf(cancelled).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        until(() -> "Status{statusCode=SIGN_IN_REQUIRED}---false".equals(toast()));
        assertTrue(cancelled.isFinishing());

        // A fresh GoogleActivity from the same started intent retries, starting a new sign-in.
        GoogleActivity google = Robolectric.buildActivity(GoogleActivity.class, started).setup().get();
        signIn = startedForResult(google);
        // An OK answer with an email finishes it with code 10012; its result intent is passed on
        // unchanged to the login screen.
        shadowOf(google).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("email", "ann@example.com"));
        until(() -> google.isFinishing());
        assertEquals(10012, shadowOf(google).getResultCode());
        loggedInByTheOtherScreen(screen, started, shadowOf(google).getResultIntent());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void floatButtonShowsHidesAndOpensTheUserCenterOnATap() throws Exception {
        loggedIn("fay", "pw");
        // Both views are private to the service and read by reflection. Login hands the bound
        // service to GameSdk only later, hence the wait for its _floatService field.
        View layout = ReflectionHelpers.getField(floatService, "mFloatLayout");
        View button = ReflectionHelpers.getField(floatService, "mFloatView");
        until(() -> ReflectionHelpers.getField(GameSdk.getInstance(), "_floatService") == floatService);
        assertEquals(View.VISIBLE, layout.getVisibility());
        // Hiding uses INVISIBLE, not GONE.
        GameSdk.getInstance().showFloatButton(false);
        assertEquals(View.INVISIBLE, layout.getVisibility());
        GameSdk.getInstance().showFloatButton(true);
        assertEquals(View.VISIBLE, layout.getVisibility());

        WindowManager.LayoutParams at = (WindowManager.LayoutParams) layout.getLayoutParams();
        int x = at.x, y = at.y;
        // A drag from (10,10) to (90,60) moves the button and opens nothing.
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_MOVE, 90, 60);
        touch(button, MotionEvent.ACTION_UP, 90, 60);
        assertNull(shadowOf(game).getNextStartedActivity());
        // The button follows the finger: right and down, where y counts up from the bottom.
        at = (WindowManager.LayoutParams) layout.getLayoutParams();
        // 80 = 90 - 10 and 50 = 60 - 10, the finger's moves.
        assertEquals(x + 80, at.x);
        assertEquals(y - 50, at.y);
        // A press that moves only (5,2) counts as a tap and opens the user center, whose intent
        // has viewId zo_personal_center.
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_UP, 15, 12);
        assertEquals("zo_personal_center", shadowOf(game).getNextStartedActivity().getStringExtra("viewId"));
    }

    private String centerData(String account, String phone) {
        return "javascript:userCenterDatas({\"username\":\"" + account + "\",\"phoneNum\":\"" + phone
                + "\",\"method\":\"changePassword\"})";
    }

    @Test
    public void userCenterShowsTheAccount() throws Exception {
        loggedIn("gil", "pw");
        GameSdk.getInstance().showUserCenter();
        // With no phone bound, the phone field holds the text Belum terhubung as it stands.
        assertEquals(centerData("gil", "Belum terhubung"), pageData(webView(open(), R.id.wv_personal_center)));
    }

    @Test
    public void bindPhone() throws Exception {
        loggedIn("hal", "pw");
        GameSdk.getInstance().showUserCenter();
        ContainerActivity screen = open();
        WebView page = webView(screen, R.id.wv_personal_center);
        // Empty phone and code are refused with a toast asking for the code.
        bridge(() -> screen.bindPhone("", ""));
        until(() -> text(R.string.register_phone_input_verifycode).equals(toast()));

        // getVerification has the server issue a code for 0833; the page then gets
        // javascript:time() to start its timer.
        bridge(() -> screen.getVerification("3", "0833"));
        until(() -> "javascript:time()".equals(lastUrl(page)));
        // server.codeFor gives the issued code, so this bind succeeds.
        bridge(() -> screen.bindPhone("0833", server.codeFor("0833")));
        until(() -> text(R.string.text_bind_phone_success).equals(toast()));
        WebView shown = webView(screen, R.id.wv_personal_center);
        // After binding, the page script carries the new phone, and the server's getPhone returns
        // it for the account.
        assertEquals(centerData("hal", "0833"), pageData(shown));
        assertEquals("0833", post("getPhone", "account", "hal").getString("phone"));
    }

    @Test
    public void changePassword() throws Exception {
        loggedIn("ivy", "old");
        GameSdk.getInstance().showUserCenter();
        ContainerActivity screen = open();
        // The screen finishes and toasts success once the server accepts the new password.
        bridge(() -> screen.setPassword("Belum terhubung", "new", "changePassword"));
        until(() -> screen.isFinishing());
        assertEquals(text(R.string.text_set_password_success), toast());
        // The server then refuses the old password with code 1 and accepts the new one with code
        // 0.
        post("login", "account", "ivy", "password", "old");
        assertEquals(1, lastCode);
        post("login", "account", "ivy", "password", "new");
        assertEquals(0, lastCode);
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        loggedIn("jay", "pw");
        String session = GameSdk.getInstance().getSessionId();
        View layout = ReflectionHelpers.getField(floatService, "mFloatLayout");
        GameSdk.getInstance().showUserCenter();
        ContainerActivity screen = open();
        bridge(() -> screen.logout());
        until(() -> screen.isFinishing());
        // Logout hides the float layout.
        assertEquals(View.INVISIBLE, layout.getVisibility());
        // The old session no longer works: bindMobile with it gets code 1.
        post("bindMobile", "mobile", "0844", "sessionId", session);
        assertEquals(1, lastCode);
    }
}
