/*
 * Copies one dex entry of an APK into a standalone zip whose only entry is named classes.dex, then
 * stores that zip's CRC on the target. extract writes to a temp file in the target's directory and
 * renames it onto the target. call wraps extract in up to three tries and deletes the partial
 * target after each failure. The caller therefore gets either a fully written target with crc set,
 * or null.
 */
package plugin.framework.core.file;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import plugin.dynamicproxy.DynamicProxyUtil;

/**
 * Extracts one secondary dex of an APK into its own zip (entry "classes.dex") and records the
 * zip's CRC; tries three times, and gives null when every try failed.
 */
public class DexExtractTask implements Callable<CrcFile> {
    public final ZipFile apk;
    public final String prefix;
    public final CrcFile target;
    public final ZipEntry entry;
    /**
     * Shared copy buffer. It may be passed in as null, in which case call allocates 16 KiB on
     * first use, so it cannot be final.
     */
    public byte[] buffer;

    public DexExtractTask(ZipFile apk, String prefix, CrcFile target, ZipEntry entry, byte[] buffer) {
        this.apk = apk;
        this.prefix = prefix;
        this.target = target;
        this.entry = entry;
        this.buffer = buffer;
    }

    @Override
    public CrcFile call() {
        if (buffer == null) {
            buffer = new byte[16384];
        }
        for (int attempt = 0; attempt < 3; attempt++) {
            try {
                extract();
                // The CRC is taken only after the rename succeeded, so it describes the file that
                // now sits at target.
                target.crc = DynamicProxyUtil.computeZipCrc(target);
                return target;
            } catch (Exception e) {
                Log.w("MultiDex", "Failed to extract " + entry.getName() + " to " + target, e);
                target.delete();
            }
        }
        return null;
    }

    private void extract() throws IOException {
        // The temp file is created beside the target, so the later renameTo is a move within one
        // directory.
        File tmp = File.createTempFile("tmp-" + prefix, ".zip", target.getParentFile());
        InputStream in = apk.getInputStream(entry);
        ZipOutputStream out = new ZipOutputStream(new java.io.BufferedOutputStream(new java.io.FileOutputStream(tmp)));
        try {
            ZipEntry classesDex = new ZipEntry("classes.dex");
            // Keeps the APK entry's timestamp rather than the extraction time.
            classesDex.setTime(entry.getTime());
            out.putNextEntry(classesDex);
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.closeEntry();
        } finally {
            out.close();
            in.close();
        }
        // On a failed rename the temp file is removed before throwing, so the next try in call
        // starts clean.
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("Failed to rename " + tmp + " to " + target);
        }
    }
}
