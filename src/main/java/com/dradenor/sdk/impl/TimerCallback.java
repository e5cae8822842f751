/*
 * tick posts seconds to a Handler bound to the creating thread's Looper; onTick, meant for
 * overriding, runs there.
 */
package com.dradenor.sdk.impl;

import android.os.Handler;
import android.os.Message;

public class TimerCallback {

    private Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final int sec = msg.arg1;
            onTick(sec);
        }
    };

    public void tick(int sec) {
        Message message = new Message();
        message.arg1 = sec;
        _handler.sendMessage(message);
    }

    public void onTick(int sec) {
    }
}
