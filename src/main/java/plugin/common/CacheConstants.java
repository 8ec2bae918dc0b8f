/*
 * Only the folder name is defined here; nothing creates the folder.
 */
package plugin.common;

/**
 * Folder, under the host's cache dir, for the files the update check downloads.
 */
public class CacheConstants {

    public static final String updateCacheDirName = "wl_plugin_update";
}
