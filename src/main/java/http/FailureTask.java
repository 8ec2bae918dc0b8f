/*
 * Runnable that carries a failure code and message, so reportFailure can post onFailure to the
 * main thread instead of calling it on the network thread.
 */
package http;

public class FailureTask implements Runnable {

    public final HttpCallback callback;
    public final int code;
    public final String message;

    public FailureTask(HttpCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        callback.onFailure(code, message);
    }
}
