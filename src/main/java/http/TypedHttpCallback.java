/*
 * Parses the success body into the subclass's type argument and passes it to onResult only when
 * the entity reports success. Every other outcome goes through reportFailure.
 */
package http;

import com.alibaba.fastjson.JSONObject;
import com.eldanex.gamesdk.entity.WLHttpBase;

import okhttp3.Call;

public abstract class TypedHttpCallback<T extends WLHttpBase> extends HttpCallback {
    public abstract void onResult(T data);

    @Override
    public void onSuccess(Call call, String json) {
        WLHttpBase baseEntity = null;
        try {
            // Falls back to WLHttpBase when no type argument was captured, so parsing still yields
            // the base fields.
            if (null == resultType) {
                resultType = WLHttpBase.class;
            }
            baseEntity = JSONObject.parseObject(json, resultType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // JSON that cannot be parsed leaves baseEntity null, which is reported as code -4 together
        // with the type name.
        if (baseEntity == null) {
            reportFailure(call, -4, new StringBuilder().append(resultType).append(" is null").toString(), null);
            return;
        }
        if (baseEntity.isResponseSuccess()) {
            // An exception thrown inside onResult is caught and reported as code -1 with its
            // message, so onFailure can follow a partly completed onResult.
            try {
                onResult((T) baseEntity);
            } catch (Exception e) {
                e.printStackTrace();
                reportFailure(call, -1, e.getLocalizedMessage(), e);
            }
            return;
        }

        // A numeric server code becomes the failure code, so "1002" gives 1002; a non-numeric or
        // null code gives -1.
        int code;
        try {
            code = Integer.parseInt(baseEntity.getCode());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            code = -1;
        }
        reportFailure(call, code, baseEntity.getMsg(), null);
        return;
    }
}
