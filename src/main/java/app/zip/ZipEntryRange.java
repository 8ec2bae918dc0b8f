/*
 * Immutable triple of offset, size and an entry object of any type the caller chooses.
 */
package app.zip;

/**
 * A byte range of a zip file (offset and size) with the entry it belongs to.
 */
public class ZipEntryRange<T> {

    public final long offset;
    public final long size;
    public final T entry;

    public ZipEntryRange(long offset, long size, T entry) {
        this.offset = offset;
        this.size = size;
        this.entry = entry;
    }
}
