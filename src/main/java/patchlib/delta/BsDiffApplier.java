/*
 * Buffers the whole delta stream and the whole old file as byte arrays, so memory grows with both
 * sizes; jbsdiff writes the result to newOut, which is flushed but left open for the caller. Every
 * exception, I/O errors and malformed deltas included, becomes a PatchException.
 */
package patchlib.delta;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import diff.patch.lib.apply.error.PatchException;
import io.sigpipe.jbsdiff.Patch;
import patchlib.common.StreamUtils;

/**
 * The library's own delta format: a bsdiff patch (io.sigpipe:jbsdiff), applied in memory.
 */
public class BsDiffApplier implements DiffApplier {

    @Override
    public void applyDelta(File oldFile, InputStream deltaIn, OutputStream newOut) {
        try {
            java.io.ByteArrayOutputStream delta = new java.io.ByteArrayOutputStream();
            StreamUtils.copy(deltaIn, delta);
            Patch.patch(Files.readAllBytes(oldFile.toPath()), delta.toByteArray(), newOut);
            newOut.flush();
        } catch (Exception e) {
            throw new PatchException("apply bsdiff delta fail: " + e, e);
        }
    }
}
