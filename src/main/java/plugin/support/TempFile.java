/*
 * Holds a temporary file in the default temp directory, named from prefix plus "_", a unique part,
 * then "_" and suffix. close deletes it, so it fits try-with-resources, and deleteOnExit covers
 * instances never closed.
 */
package plugin.support;

import android.util.Log;

import app.util.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class TempFile implements Closeable {
    public final static String TAG = LogTag.formatTag("TempFile");
    public final File tempFile;

    public TempFile(String prefix, String suffix) throws IOException {
        tempFile = File.createTempFile(StringUtils.combine(prefix, "_"), "_" + suffix);
        // Recreates the file if it is missing right after createTempFile, logging the result of
        // the retry.
        if (!tempFile.exists()) {
            boolean done = tempFile.createNewFile();
            Log.v(TAG, tempFile.getName() + " retry createNewFile:" + done);
        }
        tempFile.deleteOnExit();
    }

    @Override
    public void close() {
        // The delete result is only logged, so close never throws.
        boolean success = tempFile.delete();

        Log.v(TAG, tempFile.getName() + " delete:" + success);
    }
}
