package com.dradenor.sdk.impl;

import android.os.Binder;

/**
 * Hands the bound FloatViewService to the one that binds it.
 */
public class MsgBinder extends Binder {
    private final FloatViewService service;

    public MsgBinder(FloatViewService service) {
        this.service = service;
    }

    public FloatViewService getService() {
        return service;
    }
}
