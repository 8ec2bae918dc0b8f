/*
 * Generic over the data type, so one envelope class serves every response shape.
 */
package com.eldanex.gamesdk.entity;

/**
 * Envelope of every SDK server response: {"code":"200","msg":"...","data":...}; code "200" is
 * success, any other code is an error code.
 */
public class WLHttpBase<T> {
    /**
     * Held as a string, not an int, which is why the success check below compares strings.
     */
    public String code;
    public String msg;
    public T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Compares the exact string: "200" passes, while null, "0200" or " 200" all fail.
     */
    public boolean isResponseSuccess() {
        return "200".equals(code);
    }
}
