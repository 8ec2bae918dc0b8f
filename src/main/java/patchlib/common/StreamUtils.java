/*
 * Two stream helpers used around the patcher: copy drains one stream into another through a 32 KiB
 * buffer, and closeQuietly closes streams in finally blocks.
 */
package patchlib.common;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers of the patch library.
 */
public class StreamUtils {

    /**
     * Copies everything left in the input to the output and flushes it; neither stream is closed.
     */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[32 * 1024];
        // The count is a long, so inputs past 2 GiB still total correctly; an empty input returns
        // 0 after the flush.
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        out.flush();
        return total;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        // Any Exception from close is dropped, runtime ones included; Errors still propagate, and
        // a null closeable is a no-op.
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
