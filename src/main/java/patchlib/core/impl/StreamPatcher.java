/*
 * Opens the patch file for reading and the new file for writing, hands both streams and the old
 * file to an applier built by DiffApplierFactory, and closes both streams whatever happens.
 * Because applyDelta also defaults to the factory, a subclass that does not override it gets the
 * bsdiff path in either mode.
 */
package patchlib.core.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import diff.patch.lib.apply.error.PatchException;
import patchlib.common.StreamUtils;
import patchlib.core.Patcher;
import patchlib.delta.DiffApplierFactory;

/**
 * Streams the patch file into a delta applier and the result into the new file. In legacy mode
 * the library's own delta applier is used; otherwise {@link #applyDelta} is called, which
 * subclasses override with their delta format.
 */
public class StreamPatcher implements Patcher {

    protected boolean legacyMode = true;

    @Override
    public void patch(File oldFile, File patchFile, File newFile) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(patchFile);
            // Opening newFile creates or truncates it before any delta is applied, so a failed run
            // can leave it empty or partial.
            out = new FileOutputStream(newFile);
            if (legacyMode) {
                new DiffApplierFactory().apply(oldFile, in, out);
            } else {
                applyDelta(oldFile, in, out);
            }
            out.flush();
        } catch (PatchException e) {
            // A PatchException from the applier is rethrown as is, so its message is not wrapped a
            // second time.
            throw e;
        } catch (Exception e) {
            throw new PatchException("patch " + oldFile + " with " + patchFile + " fail: " + e, e);
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
        }
    }

    public void applyDelta(File oldFile, InputStream in, OutputStream out) {
        new DiffApplierFactory().apply(oldFile, in, out);
    }
}
