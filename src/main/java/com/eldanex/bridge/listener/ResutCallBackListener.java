/*
 * Success carries one string, failure an int code with its message; overrides must use the names
 * succes and error exactly as declared.
 */
package com.eldanex.bridge.listener;

/**
 * Result of an asynchronous SDK or game call: the data as a string, or an error code and message.
 */
public interface ResutCallBackListener {
    void succes(String data);

    void error(int code, String msg);
}
