package patchlib.core;

import java.io.File;

/**
 * Builds a new file from an old file and a patch file.
 */
public interface Patcher {

    /**
     * Writes the patched result to newFile; a failure is thrown as
     * {@link diff.patch.lib.apply.error.PatchException}.
     */
    void patch(File oldFile, File patchFile, File newFile);

}
