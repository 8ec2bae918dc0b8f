/*
 * Static helpers for joining strings, filling a map with keys resolved through StringTable.lookup,
 * and logging a file path.
 */
package app.util;

import android.util.Log;

import java.io.File;
import java.util.Map;

import app.data.text.table.StringTable;

public class StringUtils {
    public static String combine(String first, String second) {
        // Through string concatenation, a null argument becomes the text "null".
        return first + second;
    }

    /**
     * Appends to the caller's builder, so calls that share one builder build up text; the returned
     * string is the whole buffer, not just the two parts.
     */
    public static String stringsCombine(StringBuilder stringBuilder, String first, String second) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    public static StringBuilder initBuilder(String start) {
        return new StringBuilder().append(start);
    }

    public static void putStringValue(int i, int i2, boolean z, Map map, Object obj, int i3,
                                      int i4, boolean z2, Object obj2) {
        // Each key comes from StringTable.lookup on an int pair and a flag; if both lookups give
        // the same key, the second put overwrites the first value.
        map.put(StringTable.lookup(i, i2, z), obj);
        map.put(StringTable.lookup(i3, i4, z2), obj2);
    }

    public static void logError(File file, StringBuilder sb, String suffix, String tag) {
        // Any text already in the caller's builder stays in front of the path in the logged
        // message.
        sb.append(file.getAbsolutePath());
        sb.append(suffix);
        Log.e(tag, sb.toString());
    }
}
