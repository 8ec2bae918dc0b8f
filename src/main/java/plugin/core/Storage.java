/*
 * Key-value storage contract in which each call takes a Context for access.
 */
package plugin.core;

import android.content.Context;

/**
 * Description: 提供存储功能
 */
public interface Storage {
    String readString(Context ctx, String key);

    void putValue(Context ctx, String key, Object value);
}
