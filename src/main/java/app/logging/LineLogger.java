/*
 * Implements Logger by breaking each message into lines and writing every line as its own Android
 * log entry at the matching priority. All five methods route through splitLines. It first
 * reformats a message that parses as a JSON object or array into indented multi-line text, then
 * splits on the line separator.
 */
package app.logging;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineLogger implements Logger {

    /**
     * Read once from the line.separator system property and passed to String.split, so it is
     * treated as a regular expression.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    @Override
    public void debug(String tag, String message) {
        String[] lines = splitLines(message);
        for (String line : lines) {
            Log.d(tag, line);
        }
    }

    @Override
    public void error(String tag, String message) {
        String[] lines = splitLines(message);
        for (String line : lines) {
            Log.e(tag, line);
        }
    }

    @Override
    public void info(String tag, String message) {
        String[] lines = splitLines(message);
        for (String line : lines) {
            Log.i(tag, line);
        }
    }

    @Override
    public void verbose(String tag, String message) {
        String[] lines = splitLines(message);
        for (String line : lines) {
            Log.v(tag, line);
        }
    }

    @Override
    public void warn(String tag, String message) {
        String[] lines = splitLines(message);
        for (String line : lines) {
            Log.w(tag, line);
        }
    }

    public final String[] splitLines(String message) {
        if (message == null) {
            // A null message yields an empty array, so the calling method logs nothing instead of
            // failing.
            return new String[0];
        }

        // Text that starts with a brace or bracket but does not parse is left unchanged and split
        // as plain text.
        try {
            if (message.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(message);
                // Re-serializes with six spaces of indent per level so each entry lands on its own
                // line; for example {"a":1} becomes three lines: an opening brace, an indented
                // "a": 1 line and a closing brace.
                message = jsonObject.toString(6);
            } else if (message.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(message);
                message = jsonArray.toString(6);
            }
        } catch (JSONException e) {
            //ignore
        }

        return message.split(LINE_SEPARATOR);
    }
}
