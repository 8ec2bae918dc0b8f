/*
 * Plain mutable holder; both fields stay zero until a reader fills them.
 */
package plugin.framework.core.file;

/** The two fields of a zip's end-of-central-directory record that the dex bookkeeping needs. */
public class ZipEndRecord {
    public long centralDirOffset;
    public long centralDirSize;
}
