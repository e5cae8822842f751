package com.dradenor.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebView;

import com.dradenor.example.ExampleGameActivity;
import com.dradenor.sdk.impl.FloatViewService;
import com.dradenor.sdk.impl.InternalCallback;
import com.dradenor.sdk.impl.RequestCallback;
import com.dradenor.sdk.utils.GaidTool;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.GameServer;

/** Starts the stand-in server and the example game, whose init and login set the SDK up. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected GameServer server;
    protected ExampleGameActivity game;

    protected FloatViewService floatService;
    /** The code of the last post. */
    protected int lastCode;

    @Before
    public void startGame() throws Exception {
        // GaidTool's handler lives on the thread that loads the class: the main one, which
        // outlives each test's JavaBridge thread.
        Class.forName(GaidTool.class.getName(), true, getClass().getClassLoader());
        // Each test is a fresh process for the SDK.
        ReflectionHelpers.setStaticField(GameSdk.class, "_instance", null);
        // The host binds FloatViewService, handing its MsgBinder to GameSdk.
        Application app = RuntimeEnvironment.getApplication();
        floatService = Robolectric.buildService(FloatViewService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class),
                floatService.onBind(null));
        server = new GameServer(0);
        game = Robolectric.buildActivity(ExampleGameActivity.class,
                new Intent().putExtra("serverUrl", server.url())).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the screen the SDK asked for last. */
    protected ContainerActivity open() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    /** Waits for the activity to start another for a result; gives that one's intent. */
    protected static Intent startedForResult(Activity activity) throws Exception {
        Intent[] found = {null};
        until(() -> {
            for (IntentForResult next; found[0] == null
                    && (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                if (next.requestCode >= 0) found[0] = next.intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the main thread until the condition holds, for at most ten seconds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(5)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main thread for a while, where nothing is to happen. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 50; i++, Thread.sleep(10)) shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static String lastUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The page finishes loading, so its data is handed to it; returns the script it got. */
    protected static String pageData(WebView webView) {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, lastUrl(webView));
        return lastUrl(webView);
    }

    protected WebView webView(ContainerActivity screen, int id) {
        return screen.findViewById(id);
    }

    private HandlerThread javaBridge;

    /** Calls a bridge method as a page does: on the WebView's JavaBridge thread. */
    protected void bridge(Runnable call) throws Exception {
        if (javaBridge == null) {
            javaBridge = new HandlerThread("JavaBridge");
            javaBridge.start();
        }
        CountDownLatch done = new CountDownLatch(1);
        new Handler(javaBridge.getLooper()).post(() -> {
            call.run();
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** Posts one method to the server through GameSdk and waits for its data. */
    protected JSONObject post(String method, String... keyValues) throws Exception {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) bundle.putString(keyValues[i], keyValues[i + 1]);
        final JSONObject[] result = {null};
        final int[] code = {-1};
        GameSdk.getInstance().post(game, method, bundle, new RequestCallback() {
            @Override
            public void onResult(int errorCode, JSONObject data) {
                result[0] = data;
                code[0] = errorCode;
            }
        });
        until(() -> result[0] != null);
        lastCode = code[0];
        return result[0];
    }

    /** Registers the account and logs it in through the login screen. */
    protected void loggedIn(String account, String password) throws Exception {
        register(account, password);
        ContainerActivity screen = open();
        bridge(() -> screen.doLogin(account, password));
        until(() -> screen.isFinishing());
    }

    /** Makes an account on the server through GameSdk, as a registration does. */
    protected void register(String account, String password) throws Exception {
        final int[] result = {-1};
        GameSdk.getInstance().doRegisterUser(game, account, password, null, new InternalCallback() {
            @Override
            public void onResult(int errorCode, Bundle data) {
                result[0] = errorCode;
            }
        });
        until(() -> result[0] == 0);
    }
}
