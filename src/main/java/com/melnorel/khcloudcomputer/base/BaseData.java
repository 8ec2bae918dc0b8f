/*
 * Generic envelope that each backend reply is parsed into, with T fixed per endpoint; for example,
 * BaseData<Int> carries the minutes of the play-time limit. Callers such as GameingPresenter test
 * status first and read data only on "success". Otherwise they fall back to code and message.
 */
package com.melnorel.khcloudcomputer.base;

/**
 * Response wrapper for single payloads: {"code", "status", "message", "data"}. status "success" means the
 * request went through; code -2 means the session is no longer valid. Fields stay null when the server
 * omits them.
 */
public class BaseData<T> {
    /**
     * Boxed Integer rather than int, so a reply without a code gives null instead of 0.
     */
    private Integer code;
    private String status;
    private String message;
    private T data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
