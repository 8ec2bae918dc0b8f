/*
 * A File that also carries a crc field, starting at -1.
 */
package plugin.framework.core.file;

import java.io.File;

public class CrcFile extends File {

    public long crc;

    public CrcFile(File parent, String child) {
        super(parent, child);
        this.crc = -1L;
    }
}
