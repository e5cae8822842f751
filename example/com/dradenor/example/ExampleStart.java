package com.dradenor.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dradenor.sdk.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

/**
 * Starts the example game in Robolectric against the stand-in game server, and prints the
 * screen the SDK opened: mvn -q test -Dtest=ExampleStart
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    /** Starts the game with serverUrl and opens the screen it asked the SDK for. */
    public static ContainerActivity start(String serverUrl) {
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class,
                new Intent().putExtra("serverUrl", serverUrl)).setup().get();
        Intent opened = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(ContainerActivity.class, opened).setup().get();
    }

    @Test
    public void run() throws Exception {
        GameServer server = new GameServer(0);
        ContainerActivity screen = start(server.url());
        WebView page = screen.findViewById(com.dradenor.sdk.R.id.wv_login_head);
        System.out.println("Opened " + screen.getClass().getSimpleName() + " with page "
                + shadowOf(page).getLastLoadedUrl());
        server.stop();
    }
}
