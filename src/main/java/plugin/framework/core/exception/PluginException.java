/*
 * Checked, unlike PatchException, so install steps must declare or catch it; the two-argument form
 * builds its message from the id, so 7 gives "error 7".
 */
package plugin.framework.core.exception;

/**
 * A failed plugin install or registration step; exceptionId is the error code reported for it.
 */
public class PluginException extends Exception {
    public final int exceptionId;

    public PluginException(int exceptionId, String message, Throwable cause) {
        super(message, cause);
        this.exceptionId = exceptionId;
    }

    public PluginException(int exceptionId, Throwable cause) {
        this(exceptionId, "error " + exceptionId, cause);
    }
}
