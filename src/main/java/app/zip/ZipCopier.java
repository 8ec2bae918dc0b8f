/*
 * Streams bytes from an InputStream into one output, either unchanged or through a raw-deflate
 * InflaterOutputStream that itself writes into the same CountingOutputStream, so bytesWritten
 * counts the bytes that reached the real output in both modes. One copier can serve many entries
 * in turn because each inflating copy resets the shared Inflater at its end. The streams are never
 * closed here; the caller keeps ownership of them.
 */
package app.zip;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.zip.Inflater;
import java.util.zip.InflaterOutputStream;

/**
 * Copies ranges of a zip file to an output, either as they are or inflated (raw deflate data of
 * an entry, no zlib wrapper), and counts the bytes written.
 */
public class ZipCopier {

    public enum CopyMode {
        COPY,
        UNCOMPRESS_NOWRAP
    }

    public final CountingOutputStream output;
    /**
     * True selects nowrap mode: input is bare deflate data as stored in a zip entry, with no zlib
     * header or checksum.
     */
    public final Inflater inflater = new Inflater(true);
    public final InflaterOutputStream compressor;
    public final byte[] buffer;

    public ZipCopier(OutputStream out, int bufferSize) {
        // Never smaller than 8192 bytes; a request for 1024 still gets 8192, and the inflater
        // stream uses the same size.
        buffer = new byte[Math.max(bufferSize, 8192)];
        output = new CountingOutputStream(out);
        compressor = new InflaterOutputStream(output, inflater, buffer.length);
    }

    public void copy(InputStream in, CopyMode mode) {
        try {
            OutputStream target = mode == CopyMode.UNCOMPRESS_NOWRAP ? compressor : output;
            int read;
            while ((read = in.read(buffer)) != -1) {
                target.write(buffer, 0, read);
            }
            // Flushing pushes inflated bytes still held by the InflaterOutputStream into output
            // before the copy ends; the reset then clears the Inflater so the next entry starts
            // from a fresh stream state.
            if (mode == CopyMode.UNCOMPRESS_NOWRAP) {
                compressor.flush();
                inflater.reset();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class CountingOutputStream extends FilterOutputStream {

        /**
         * Grows only after the underlying write returns, so a write that throws is not counted;
         * when inflating, 100 compressed bytes that expand to 400 add 400.
         */
        public long bytesWritten;

        public CountingOutputStream(OutputStream out) {
            super(out);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            bytesWritten++;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            bytesWritten += len;
        }
    }
}
