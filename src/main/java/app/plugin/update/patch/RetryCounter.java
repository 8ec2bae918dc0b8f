/*
 * Counts tries against a fixed maximum and logs each recorded try and each check.
 */
package app.plugin.update.patch;

import plugin.support.LogTag;
import plugin.support.PluginLogger;

public class RetryCounter {

    public String TAG = LogTag.formatTag("TryAgain");

    public int tryCount = 0;
    public int maxTryCount;

    public RetryCounter(int maxTryCount) {
        this.maxTryCount = maxTryCount;
        PluginLogger.logWarning(TAG, new StringBuilder().append("MaxTryCount = ")
                .append(this.maxTryCount).toString());
    }

    public void recordTry() {
        PluginLogger.logWarning(TAG, "do tryAgain!");
        tryCount ++;
    }

    /**
     * True while fewer tries are recorded than the maximum: with a maximum of 3 it is false after
     * three recordTry calls, and a maximum of 0 never allows one.
     */
    public boolean canTryAgain() {
        final boolean canTry = tryCount < maxTryCount;
        PluginLogger.logWarning(TAG, "can tryAgain = " + canTry);
        return canTry;
    }

}
