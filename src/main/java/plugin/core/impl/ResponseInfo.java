/*
 * Holds an HTTP status, an application error code and a message, which default to 404, -1000 and
 * an empty string.
 */
package plugin.core.impl;

import plugin.core.ResponseStatus;

/**
 * Description: Http请求响应的状态
 */
public class ResponseInfo implements ResponseStatus {

    /**
     * 网络状态码
     */
    public int httpCode = 404;

    /**
     * 应用层错误码
     */
    public int errorCode = -1000;

    /**
     * 响应附加信息
     */
    public String message = "";

    /**
     * Gives the current time in whole seconds since the epoch.
     */
    public final long getTimestamp() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
