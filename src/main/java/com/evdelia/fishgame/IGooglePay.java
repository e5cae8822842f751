/*
 * Declares a callback that takes a result code, message, purchase data and signature, all as
 * strings.
 */
package com.evdelia.fishgame;

public interface IGooglePay {
	void onGPResult(String resultCode, String message, String purchaseData, String signature);
}
