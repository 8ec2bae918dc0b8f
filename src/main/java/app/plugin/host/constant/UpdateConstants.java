/*
 * Patch error codes for the retry check, boxed because Arrays.asList of an int[] gives a single
 * array element that never matches.
 */
package app.plugin.host.constant;

public class UpdateConstants {
    /**
     * Patch errors after which the whole package is tried instead: old APK, patch file, patch MD5,
     * patching and other patch errors. Integer[] so that Arrays.asList(..).contains(int) matches.
     */
    public static final Integer[] RETRY_ERROR_CODES = {-3101, -3102, -3103, -3104, -3120};
}
