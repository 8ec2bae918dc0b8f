/*
 * One mode, ARCHIVE; DefaultPatcherProvider returns the same kind of patcher for any mode.
 */
package patchlib.common;

/**
 * Patch formats a {@link patchlib.core.PatcherProvider} can be asked for.
 */
public enum PatchMode {
    ARCHIVE
}
