/*
 * One-method contract taking an old APK, a patch and an output file; PatcherFactory selects
 * implementations.
 */
package app.plugin.update.patch;

import java.io.File;

public interface PatchApplier {

    void apply(File oldApkFile, File patchFile, File newApkFile);

}
