/*
 * Both names equal the shared folder, so the patch and whole caches live in one directory per
 * version.
 */
package app.plugin.update.cache;

import app.plugin.constant.Constant;

/**
 * Where the rollback looks for the cached patch / whole package: the folder the updaters write.
 */
public class CacheDirs {
    public static final String PATCH_DIR = Constant.PATCH_FILE_CACHE_DIR;
    public static final String WHOLE_DIR = Constant.PATCH_FILE_CACHE_DIR;
}
