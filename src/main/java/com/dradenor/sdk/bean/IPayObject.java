package com.dradenor.sdk.bean;

import android.os.Bundle;

/**
 * Receives the extras of a payment screen's result.
 */
public interface IPayObject {
    void onResult(Bundle data);
}
