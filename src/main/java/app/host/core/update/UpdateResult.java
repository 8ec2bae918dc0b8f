/*
 * Plain data filled in by an update info source; updateInfo is read only when hasUpdate is true
 * and it is not null.
 */
package app.host.core.update;

/**
 * The answer of an update info source: whether there is an update, and what it is.
 */
public class UpdateResult {

    public boolean hasUpdate;
    public UpdateInfo updateInfo;

    public static class UpdateInfo {
        /** 0 update, 2 reset to the base version, 3 rollback (the types of WLUpdateBase) */
        public int updateType;
        public long versionCode;
        public String md5;
        /** what the loader fetches the plugin file from */
        public String path;
        /**
         * An int size in bytes, copied into the upgrade info and used in the disk space check.
         */
        public int fileSize;
        public String updateNote;
        public boolean forceUpdate;
    }
}
