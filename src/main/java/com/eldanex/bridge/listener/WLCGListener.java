/*
 * Only startGameError is abstract, so a lambda can implement this; it carries both an int code and
 * a string errorCode.
 */
package com.eldanex.bridge.listener;

/**
 * Events of a game session. startGameError also carries the SDK's own refusals (6020: init not
 * called; 120: the plugin did not install).
 */
public interface WLCGListener {
    void startGameError(int code, String errorCode, String msg);

    /** The stream is up in the container. */
    default void startGameSuccess() {
    }
}
