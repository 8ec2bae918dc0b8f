/*
 * One name shared through CacheDirs and PluginDirs; changing it moves both where packages are
 * cached and where the rollback reads them.
 */
package app.plugin.constant;

/**
 * Folder, under the host's data dir, that keeps the last applied patch and whole package per
 * version (<dir>/<versionCode>/patch_cache.dat or whole_cache.dat, with md5.dat) for a rollback.
 * The rollback reader (CacheDirs.PATCH_DIR / WHOLE_DIR) and the whole-package writer
 * (PluginDirs.wholeCacheDir) must use this same name.
 */
public class Constant {

    public static final String PATCH_FILE_CACHE_DIR = "wl_plugin_cache";
}
