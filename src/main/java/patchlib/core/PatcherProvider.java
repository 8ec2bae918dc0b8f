/*
 * Generic over the mode type; the library binds it to PatchMode.
 */
package patchlib.core;

/**
 * Hands out a {@link Patcher} for a patch mode.
 */
public interface PatcherProvider<T> {

    Patcher getPatcher(T mode);

}
