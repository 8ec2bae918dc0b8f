/*
 * Pairs a body stream with its length; the length is an int, so it holds sizes up to
 * Integer.MAX_VALUE.
 */
package app.host.core.net;

import java.io.InputStream;

/**
 * The body of a loaded URL; the receiver reads and closes the stream. A length of -1 is unknown.
 */
public class StreamResponse {

    public final InputStream inputStream;
    public final int contentLength;

    public StreamResponse(InputStream inputStream, int contentLength) {
        this.inputStream = inputStream;
        this.contentLength = contentLength;
    }
}
