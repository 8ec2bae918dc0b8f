/*
 * Plain data holder for a parsed upgrade reply, filled by UpgradeConfigProvider.parseResponse;
 * every field is public and mutable.
 */
package app.upgrade;

/**
 * The upgrade server's answer: {success, error, code, upgrade{...}}; no upgrade means none is
 * offered.
 */
public class UpgradeResponse {

    public boolean success;
    public String error;
    public int code;
    public UpgradeInfo upgrade;

    public static class UpgradeInfo {
        public int upgradeType;
        public long version;
        /** lower-case hex */
        public String downloadMd5;
        public String downloadUrl;
        /**
         * Held as an int, so a size above 2147483647 bytes does not fit.
         */
        public int size;
        public String releaseNote;
        /** JSON with further settings, e.g. {"forceUpdate":true} */
        public String extend;
        public boolean forceUpdate;
    }
}
