package com.eldanex.gamesdk.patch;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import io.sigpipe.jbsdiff.Patch;

/**
 * Stand-in for the native HDiffPatch "hpatchz" binding (no JVM build of it is served): the same
 * call, backed by the pure-Java bsdiff of io.sigpipe:jbsdiff. The update server's stand-in makes
 * its patches with that library's Diff.
 * Result codes follow hpatchz: 0 ok, 1 bad arguments, 2 old file unreadable, 3 diff unreadable,
 * 4 output not writable, 5 diff data invalid.
 */
public final class HPatch {

    private HPatch() {
    }

    public static int patch(String oldPath, String diffPath, String outNewPath, long cacheMemory) {
        if (oldPath == null || diffPath == null || outNewPath == null) {
            return 1;
        }
        byte[] oldData;
        byte[] diffData;
        try {
            oldData = Files.readAllBytes(new File(oldPath).toPath());
        } catch (Exception e) {
            return 2;
        }
        try {
            diffData = Files.readAllBytes(new File(diffPath).toPath());
        } catch (Exception e) {
            return 3;
        }
        // Here cacheMemory only sizes the output buffer, kept within 8 KiB to 4 MiB, and both
        // files are read whole into memory; hpatchz uses it to bound the patch's memory.
        int bufferSize = (int) Math.max(8 * 1024, Math.min(cacheMemory, 4 * 1024 * 1024));
        OutputStream out;
        try {
            out = new BufferedOutputStream(new FileOutputStream(outNewPath), bufferSize);
        } catch (Exception e) {
            return 4;
        }
        try {
            Patch.patch(oldData, diffData, out);
            out.close();
            return 0;
        } catch (Exception e) {
            // a bad header, a broken compressed block or a control block out of range
            try {
                out.close();
            } catch (Exception ignored) {
            }
            return 5;
        }
    }
}
