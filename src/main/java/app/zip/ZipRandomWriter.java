/*
 * Exposes one window of a read-only RandomAccessFile as an InputStream: setRange sets position and
 * remaining, and each read seeks to position first, so the window does not depend on where the
 * file pointer was left. Until setRange is called remaining is 0 and every read returns -1.
 */
package app.zip;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;

/**
 * Reads a chosen byte range of a file as a stream; {@link #setRange} moves the window.
 */
public class ZipRandomWriter extends InputStream {

    public final RandomAccessFile file;
    public final long fileLength;
    public long position;
    public long remaining;

    public ZipRandomWriter(File source) {
        try {
            file = new RandomAccessFile(source, "r");
            // The length is read once here; setRange checks every range against this snapshot.
            fileLength = file.length();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void setRange(long offset, long length) {
        if (offset < 0 || length < 0 || offset + length > fileLength) {
            throw new IllegalArgumentException("range " + offset + "+" + length + " outside file of " + fileLength);
        }
        position = offset;
        remaining = length;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        // Masking maps the byte into 0..255 so a 0xFF byte is not mistaken for end of stream.
        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int off, int len) throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        file.seek(position);
        // Reads are capped at remaining: with range 10+5, a read of len 8 returns at most 5 bytes,
        // leaving position 15 and remaining 0, so the next call returns -1; the int cast holds
        // because the minimum never exceeds len.
        int read = file.read(buffer, off, (int) Math.min(len, remaining));
        if (read > 0) {
            position += read;
            remaining -= read;
        }
        return read;
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
