/*
 * Base result callback for HttpClient. It captures the subclass's generic type argument for later
 * parsing, and reportFailure logs the failure and then posts onFailure to the main thread through
 * FailureTask. Subclasses supply onSuccess, which SuccessTask runs on the main thread, and
 * onFailure.
 */
package http;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import plugin.support.LogTag;
import plugin.support.PluginLogger;
import plugin.support.PluginReporter;

public abstract class HttpCallback implements ResultCallback {
    /**
     * For an anonymous new TypedHttpCallback<Foo>(){...} the superclass is TypedHttpCallback<Foo>,
     * so this becomes Foo; a direct, non-generic HttpCallback subclass leaves it null.
     */
    public Type resultType;

    public HttpCallback() {
        try {
            // 取子类声明的泛型参数作为结果类型
            Type genType = getClass().getGenericSuperclass();
            if (genType != null && genType instanceof ParameterizedType) {
                ParameterizedType pType = (ParameterizedType) genType;
                resultType = pType.getActualTypeArguments()[0];
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.e("HttpCallBackImpl",e.getLocalizedMessage());
        }
    }

    public abstract void onSuccess(Call call, String result);

    public abstract void onFailure(int code, String msg);

    public void reportFailure(Call call, int code, String msg, Throwable t) {
        if (t != null) {
            t.printStackTrace();
        }
        // The URL lookup is best-effort: if reading it throws, url stays null and the warning
        // shows null.
        String url = null;
        try {
            url = call.request().url().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (PluginLogger.enabled) {
            PluginLogger.defaultLogger.warn(
                LogTag.formatTag("http_failure"),
                url + " code=" + code + ",msg=" + msg
            );
        }
        PluginReporter.runOnMainThread(new FailureTask(this, code, msg));
    }
}
