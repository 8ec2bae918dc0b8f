/*
 * Process-wide static switch, off by default.
 */
package plugin.framework.core.support;

public class DebugFlags {
    // debug mode: a plugin APK on external storage replaces the packaged one, updates are off
    public static boolean enabled = false;
}
