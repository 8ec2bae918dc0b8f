/*
 * Unchecked failure of a patch run; StreamPatcher passes it through unchanged and wraps every
 * other exception in it.
 */
package diff.patch.lib.apply.error;

/**
 * Thrown by the patch library when a patch cannot be applied.
 */
public class PatchException extends RuntimeException {

    public PatchException(String message) {
        super(message);
    }

    public PatchException(String message, Throwable cause) {
        super(message, cause);
    }
}
