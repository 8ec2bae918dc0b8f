/*
 * A single global switch, false until a caller sets it.
 */
package plugin.framework.core;

public class RuntimeFlags {
    // set when installs are driven from the main thread, so the last step runs in place
    public static boolean onMainThread = false;
}
