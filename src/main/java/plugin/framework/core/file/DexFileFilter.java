/*
 * Matches files by name prefix alone and case-sensitively; directories whose names match pass too.
 */
package plugin.framework.core.file;

import java.io.File;
import java.io.FileFilter;

/** Accepts the files an earlier extraction of the same APK left, by their name prefix. */
public class DexFileFilter implements FileFilter {
    public final String prefix;

    public DexFileFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File file) {
        return file.getName().startsWith(prefix);
    }
}
