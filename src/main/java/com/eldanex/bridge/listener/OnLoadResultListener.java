/*
 * Failure carries an int code and a message; success carries a string plus an untyped Object.
 */
package com.eldanex.bridge.listener;

/**
 * Result of a load/launch request; the second argument of onSuccess carries extra data or null.
 */
public interface OnLoadResultListener {
    void onSuccess(String data, Object extra);

    void onFailure(int code, String msg);
}
