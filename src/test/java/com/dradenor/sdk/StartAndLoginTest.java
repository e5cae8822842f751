/*
 * Checks start-up and account login. The example start opens the bundled login head page while the
 * game shows no login. doLogin refuses an empty name with a toast and a wrong password without a
 * session. Only the right password finishes the screen, sets the session and status, and stores
 * the password in loginInfo and the user cache.
 */
package com.dradenor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradenor.example.ExampleStart;

import org.junit.Test;

public class StartAndLoginTest extends SdkTestBase {

    @Test
    public void exampleOpensTheLoginHeadPage() {
        ContainerActivity screen = ExampleStart.start(server.url());
        assertEquals("file:///android_asset/dist/index.html", lastUrl(webView(screen, R.id.wv_login_head)));
        assertEquals("Not logged in", game.status.getText().toString());
    }

    @Test
    public void accountLogin() throws Exception {
        register("alice", "secret");
        ContainerActivity screen = open();

        screen.doLogin("", "secret");
        // A refused login gives nothing to wait for, so settle just runs the main looper a while
        // before the check.
        settle();
        assertEquals(text(R.string.text_username_password_not_null), toast());

        screen.doLogin("alice", "wrong");
        settle();
        assertFalse(screen.isFinishing());
        assertNull(GameSdk.getInstance().getSessionId());

        screen.doLogin("alice", "secret");
        until(() -> screen.isFinishing());
        assertEquals("Logged in as alice", game.status.getText().toString());
        assertTrue(GameSdk.getInstance().getSessionId() != null);
        SharedPreferences loginInfo = game.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        assertEquals("secret", loginInfo.getString("password", null));
        until(() -> screen.readUserCache().contains("{userName:\"alice\",password:\"secret\"}"));
    }
}
