/*
 * The streams belong to the caller: StreamPatcher opens them before applyDelta and closes them
 * after.
 */
package patchlib.delta;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Applies a delta, read from a stream, to an old file and writes the new bytes.
 */
public interface DiffApplier {

    void applyDelta(File oldFile, InputStream deltaIn, OutputStream newOut);

}
