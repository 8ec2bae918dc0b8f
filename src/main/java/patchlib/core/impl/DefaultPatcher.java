package patchlib.core.impl;

/**
 * The archive patcher of the library: a {@link StreamPatcher} in legacy mode.
 */
public class DefaultPatcher extends StreamPatcher {
}
