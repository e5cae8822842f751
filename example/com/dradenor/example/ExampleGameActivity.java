/*
 * Shows a one-line status screen, gives GameSdk the game's ids and the server address from the
 * launching intent, then asks for a login whose callback rewrites the status with the account
 * name. init must come before login, because login reads the Activity that init stores.
 */
package com.dradenor.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dradenor.sdk.GameSdk;
import com.dradenor.sdk.bean.InitParam;
import com.dradenor.sdk.bean.LoginParam;
import com.dradenor.sdk.impl.LoginCallback;

/**
 * A short example game: it sets the SDK up with the server address in its intent ("serverUrl")
 * and asks for a login.
 */
public class ExampleGameActivity extends Activity {
    public TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        status.setText("Not logged in");
        setContentView(status);

        InitParam initParam = new InitParam();
        initParam.gameId = "1";
        initParam.channelId = "1";
        // Null when the launching intent carries no "serverUrl" extra.
        initParam.serverUrl = getIntent().getStringExtra("serverUrl");
        GameSdk.getInstance().init(this, initParam);

        LoginParam loginParam = new LoginParam();
        // With autoLogin and an account saved by an earlier login, GameSdk.login opens the
        // automatic login view instead of the plain one.
        loginParam.autoLogin = true;
        loginParam.callback = new LoginCallback() {
            @Override
            public void onResult(int statusCode, String account) {
                status.setText("Logged in as " + account);
            }
        };
        GameSdk.getInstance().login(loginParam);
    }
}
