package com.dradenor.sdk.bean;

/**
 * Result codes handed to callbacks. SUCCESS and FAILURE are the server's own codes; a request
 * that gets no answer also gives FAILURE.
 */
public class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int FAILURE = 1;
    public static final int DOKU_PAYMENT_CLOSE = 2;
}
