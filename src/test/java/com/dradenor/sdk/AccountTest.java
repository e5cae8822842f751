/*
 * Robolectric tests that drive ContainerActivity's page-bridge methods for registration, quick
 * play, phone registration, password reset, saved-account lists and auto login against the base
 * class's server. They check toasts, dialogs, the last URL each WebView loaded and the saved
 * account cache. ShadowImages replaces MediaStore's insertImage so a saved account picture is
 * recorded rather than put in a gallery. Each test opens the SDK screen, calls a bridge method,
 * then waits for a visible result before asserting, because the server answers asynchronously.
 */
package com.dradenor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Installs ShadowImages for every test in this class.
 */
@Config(shadows = AccountTest.ShadowImages.class)
public class AccountTest extends SdkTestBase {

    /** The device's picture gallery. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowImages {
        /**
         * Path of the last picture passed to insertImage; null until one is.
         */
        static String saved;

        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String title, String description) {
            saved = path;
            // A fixed content URI, so the caller sees a successful insert.
            return "content://media/external/images/media/1";
        }
    }

    /**
     * Registers name with password pw3 on a new screen, answers the save dialog, and checks the
     * account entered the user cache; with save, the page must be told cutPic() and a zopwd
     * picture must exist under a zo folder.
     */
    private void registerScreen(String name, boolean save) throws Exception {
        ContainerActivity screen = open();
        assertEquals("file:///android_asset/dist/index.html", lastUrl(webView(screen, R.id.wv_login_head)));
        bridge(() -> screen.doRegist(name, "pw3"));
        // The dialog appears only after the server accepted the registration, so waiting for it
        // also waits for the request.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(text(R.string.text_register_success), toast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Either button finishes the screen; only the positive one leads to the picture.
        dialog.getButton(save ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        until(() -> screen.isFinishing());
        assertTrue(screen.readUserCache().contains("{userName:\"" + name + "\",password:\"pw3\"}"));
        if (save) {
            assertEquals("javascript:cutPic()", lastUrl(webView(screen, R.id.wv_login_head)));
            assertTrue(ShadowImages.saved.matches(".*/zo/zopwd\\d+\\.png") && new File(ShadowImages.saved).exists());
        }
    }

    @Test
    public void registerSavesTheAccountAndOffersAPicture() throws Exception {
        // Mounted storage so the picture can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Shared storage, where any app may write, holds pages: the SDK loads its own.
        new File(Environment.getExternalStorageDirectory(), "zo/dist").mkdirs();
        registerScreen("bob", true);
        // Clears the last dialog, so the next wait sees only the dialog the new registration
        // opens.
        ShadowAlertDialog.reset();
        registerScreen("bob2", false);

        ShadowAlertDialog.reset();
        ContainerActivity taken = open();
        // bob is already taken, so the server refuses: no dialog appears and the screen stays
        // open.
        bridge(() -> taken.doRegist("bob", "other"));
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(taken.isFinishing());
    }

    @Test
    public void quickPlayRegistersAFreeAccountWithItsOwnPassword() throws Exception {
        ContainerActivity screen = open();
        bridge(() -> screen.doAkeyPlay());
        until(() -> screen.isFinishing());
        // The quick-play account is g plus six digits with a six-digit password, put first in the
        // cache.
        until(() -> screen.readUserCache().matches("\\{userMessage:\\[\\{userName:\"g\\d{6}\",password:\"\\d{6}\"},].*"));
        String account = screen.readUserCache().replaceAll(".*userName:\"(g\\d+)\".*", "$1");
        String password = screen.readUserCache().replaceAll(".*password:\"(\\d+)\".*", "$1");
        // The new account was also set as the AppsFlyer customer id.
        assertEquals(account, com.appsflyer.AppsFlyerLib.getInstance().customerUserId);
        assertEquals(account, post("login", "account", account, "password", password).getString("account"));
        post("login", "account", account, "password", "888888");
        // A wrong password is refused with code 1, ErrorCode.FAILURE.
        assertEquals(1, lastCode);

        // With an account saved for the auto login, quick play shows the account page and registers nothing.
        loggedIn("kim", "pw");
        GameSdk.getInstance().login(new com.dradenor.sdk.bean.LoginParam());
        ContainerActivity again = open();
        bridge(() -> again.doAkeyPlay());
        until(() -> again.findViewById(R.id.wv_login_hand) != null);
        settle();
        assertFalse(again.isFinishing());
        // At most one quick-play account name is in the cache, so this screen added none.
        assertFalse(again.readUserCache().matches(".*g\\d{6}.*g\\d{6}.*"));
    }

    @Test
    public void fastRegisterFillsAFreeAccount() throws Exception {
        ContainerActivity screen = open();
        WebView page = webView(screen, R.id.wv_login_head);
        bridge(() -> screen.getFastRegister());
        // The page receives the new account name through getFastRgt.
        until(() -> lastUrl(page).matches("javascript:getFastRgt\\(\"g\\d{6}\"\\)"));
    }

    @Test
    public void phoneRegister() throws Exception {
        ContainerActivity screen = open();
        WebView page = webView(screen, R.id.wv_login_head);
        bridge(() -> screen.getVerification("2", "0811"));
        // A code sent for 0811 shows as the page being told time().
        until(() -> "javascript:time()".equals(lastUrl(page)));
        assertEquals(text(R.string.text_send_success), toast());

        // Three tries: an empty code, a wrong code, then the code the server issued, each with its
        // own outcome.
        bridge(() -> screen.doPhoneRegist("0811", ""));
        until(() -> text(R.string.register_phone_input_verifycode).equals(toast()));
        bridge(() -> screen.doPhoneRegist("0811", "1"));
        until(() -> text(R.string.text_verify_error).equals(toast()));
        bridge(() -> screen.doPhoneRegist("0811", server.codeFor("0811")));
        until(() -> "javascript:callback({\"mobile\":\"0811\",\"method\":\"mobileRegist\"})".equals(lastUrl(page)));

        // Setting the password ends the registration, after which the phone number logs in as its
        // own account with pw6.
        bridge(() -> screen.setPassword("0811", "pw6", "mobileRegist"));
        until(() -> screen.isFinishing());
        assertEquals(text(R.string.text_register_success), toast());
        assertEquals("0811", post("login", "account", "0811", "password", "pw6").getString("phone"));
    }

    /** An account with a bound phone, as the user center binds it. */
    private void bindPhone(String account, String mobile) throws Exception {
        // Registers, logs in for a session, asks for a code to the phone, then confirms it with
        // the server's code.
        register(account, "old");
        String session = post("login", "account", account, "password", "old").getString("sessionId");
        post("bindMobile", "mobile", mobile, "sessionId", session);
        post("bindActiveNum", "mobile", mobile, "code", server.codeFor(mobile), "sessionId", session);
    }

    @Test
    public void forgottenPasswordIsResetThroughTheBoundPhone() throws Exception {
        bindPhone("carol", "0822");
        register("dave", "pw");
        ContainerActivity screen = open();
        WebView page = webView(screen, R.id.wv_login_head);
        // dave has no bound phone, so the reset stops at a toast.
        bridge(() -> screen.getVerification("1", "dave"));
        until(() -> text(R.string.text_account_not_exist_unbind_phone).equals(toast()));

        bridge(() -> screen.getVerification("1", "carol"));
        until(() -> "javascript:time()".equals(lastUrl(page)));
        bridge(() -> screen.forgetpsd("findpwd", server.codeFor("0822")));
        until(() -> "javascript:toSetPassword({\"mobile\":\"0822\",\"method\":\"findpwd\"})".equals(lastUrl(page)));
        bridge(() -> screen.setPassword("0822", "new7", "findpwd"));
        until(() -> screen.isFinishing());
        assertEquals(text(R.string.text_find_password_success), toast());

        // The reset saved carol with the new password, so the auto-login page gets her name, her
        // phone from config and new7.
        ContainerActivity auto = open();
        WebView autoPage = webView(auto, R.id.wv_autoLogin);
        assertEquals("javascript:receive({\"username\":\"carol\",\"phoneNum\":\"0822\",\"password\":\"new7\"})",
                pageData(autoPage));
        bridge(() -> auto.doLogin("carol", "new7"));
        until(() -> auto.isFinishing());
    }

    /** Logs the account in on the login head page, registering it first if it isn't saved; waits for the list it then shows. */
    private void logInSaved(ContainerActivity screen, String name) throws Exception {
        WebView page = webView(screen, R.id.wv_login_head);
        // Each new name gets password p plus the name, e.g. a1 with pa1.
        if (!screen.readUserCache().contains("\"" + name + "\"")) register(name, "p" + name);
        // Blanks the page so the wait below sees only the list sent after this login.
        page.loadUrl("about:blank");
        bridge(() -> screen.doLogin(name, "p" + name));
        until(() -> lastUrl(page).startsWith("javascript:returnHistory"));
    }

    @Test
    public void savedAccountsAreListedAndDeleted() throws Exception {
        ContainerActivity screen = open();
        for (String name : new String[] {"a1", "a2", "a3"}) logInSaved(screen, name);
        WebView page = webView(screen, R.id.wv_login_head);
        bridge(() -> screen.returnHistory());
        // Newest first: a3, a2, a1.
        String list = "{userName:\"a3\",password:\"pa3\"},{userName:\"a2\",password:\"pa2\"},{userName:\"a1\",password:\"pa1\"},";
        until(() -> ("javascript:returnHistory({userMessage:[" + list + "],hiddenQQWC:'0',QQ:'1',WC:'1'})").equals(lastUrl(page)));

        bridge(() -> screen.deleteUserCache("a2"));
        assertTrue(screen.readUserCache().startsWith("{userMessage:[{userName:\"a3\",password:\"pa3\"},{userName:\"a1\""));
        assertNull(screen.getSharedPreferences("userCache", Context.MODE_PRIVATE).getString("user3", null));

        // A full list: an account already saved keeps its slot; a new one replaces user1.
        for (String name : new String[] {"b1", "b2", "b3", "b4", "b5", "b6", "b7", "b8", "b8"}) logInSaved(screen, name);
        assertTrue(screen.readUserCache().contains("{userName:\"a3\",password:\"pa3\"},{userName:\"a1\""));
        logInSaved(screen, "b9");
        assertTrue(screen.readUserCache().startsWith("{userMessage:[{userName:\"b8\",password:\"pb8\"},{userName:\"b7\""));
        assertTrue(screen.readUserCache().contains("{userName:\"a3\",password:\"pa3\"},{userName:\"b9\""));
    }

    @Test
    public void autoLoginShowsTheSavedAccountThenLogsIn() throws Exception {
        register("erin", "pw9");
        ContainerActivity login = open();
        bridge(() -> login.doLogin("erin", "pw9"));
        // The first login reaches the game's LoginCallback, which sets this text.
        until(() -> "Logged in as erin".equals(game.status.getText().toString()));
        game.status.setText("");
        com.dradenor.sdk.bean.LoginParam param = new com.dradenor.sdk.bean.LoginParam();
        param.autoLogin = true;
        param.callback = new com.dradenor.sdk.impl.LoginCallback() {
            @Override
            public void onResult(int statusCode, String account) {
                game.status.setText("again " + account);
            }
        };
        GameSdk.getInstance().login(param);
        ContainerActivity screen = open();
        WebView page = webView(screen, R.id.wv_autoLogin);
        // erin has no phone saved, so the page gets the text the SDK uses for an unbound phone.
        assertEquals("javascript:receive({\"username\":\"erin\",\"phoneNum\":\"Belum terhubung\",\"password\":\"pw9\"})",
                pageData(page));
        bridge(() -> screen.doLogin("erin", "pw9"));
        until(() -> "again erin".equals(game.status.getText().toString()));

        ContainerActivity other = open();
        // Switching account opens the login page in a different WebView.
        bridge(() -> other.SwitchAccount());
        // Runs the pending main-looper tasks so the page load is recorded.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/dist/html/login.html", lastUrl(webView(other, R.id.wv_login_hand)));
    }
}
