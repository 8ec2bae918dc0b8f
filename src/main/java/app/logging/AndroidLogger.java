/*
 * Implements Logger by passing each tag and message straight to the android.util.Log call of the
 * same priority. The message is not split or reformatted, so a long or multi-line message becomes
 * one log entry.
 */
package app.logging;

import android.util.Log;

public class AndroidLogger implements Logger {

    @Override
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
