/*
 * Patch formats, each with a label; PatcherFactory maps the deprecated ARCHIVE to the legacy
 * applier.
 */
package app.plugin.update.patch;

public enum PatchType {
    @Deprecated
    ARCHIVE("archive_patcher"),
    ARCHIVE_HDIFF("hdiff_archive_patcher");
    public String name;

    PatchType(String name) {
        this.name = name;
    }
}
