/*
 * ensureSpace measures the free space on the nearest existing directory of the target. Only when
 * that space is short does it remove prefixed files from the JVM temp directory and measure once
 * more, throwing if the space is still short.
 */
package app.disk;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import plugin.support.LogTag;
import plugin.support.PluginHostUtils;

/**
 * Makes sure a target path has room for a number of bytes: when it has not, the leftovers of
 * earlier patch runs (temp files) are removed and the space is measured again.
 */
public class DiskSpaceChecker {

    public static final String TAG = LogTag.formatTag("DiskSpace");

    /** Name prefixes of the temp files the update and patch steps create. */
    public static final String[] TEMP_PREFIXES = {"patchUpdate_", "AHDiffApplier_"};

    /**
     * @throws UncheckedIOException when the space stays short after the clean-up
     */
    public static void ensureSpace(long needBytes, String destPath) {
        // The target file usually does not exist yet, so the space is measured on its closest
        // existing ancestor.
        File dir = existingDir(new File(destPath));
        long available = PluginHostUtils.getAvailableSpace(dir.getAbsolutePath());
        if (available >= needBytes) {
            return;
        }
        Log.w(TAG, "space short at " + dir + ": need " + needBytes + ", have " + available + ", cleaning");
        cleanTempFiles();
        available = PluginHostUtils.getAvailableSpace(dir.getAbsolutePath());
        if (available < needBytes) {
            throw new UncheckedIOException(new IOException(
                    "not enough space at " + dir + ": need " + needBytes + ", have " + available));
        }
    }

    /**
     * Removes leftover temp files of the update steps; answers how many were removed.
     */
    public static int cleanTempFiles() {
        // Only the top level of the JVM temp directory is searched; listFiles gives null when that
        // directory cannot be listed.
        File[] files = new File(System.getProperty("java.io.tmpdir")).listFiles();
        int removed = 0;
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            for (String prefix : TEMP_PREFIXES) {
                // After a delete, isFile is false, so a file matching both prefixes is counted
                // once; failed deletes are not counted.
                if (file.isFile() && file.getName().startsWith(prefix) && file.delete()) {
                    removed++;
                }
            }
        }
        return removed;
    }

    private static File existingDir(File file) {
        File dir = file;
        // For example, /a/b/c.apk with only /a present steps from c.apk to /a/b to /a and stops
        // there.
        while (dir != null && !dir.isDirectory()) {
            dir = dir.getParentFile();
        }
        // With no existing ancestor, as for a relative path of one name, the root is measured.
        return dir == null ? new File("/") : dir;
    }
}
