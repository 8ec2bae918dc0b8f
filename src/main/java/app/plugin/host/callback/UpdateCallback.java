/*
 * A false answer leaves the patch failure as the update's result.
 */
package app.plugin.host.callback;

/**
 * Asked, after a patch update failed with a retryable error, to start the whole-package update
 * instead; returns whether it did.
 */
public interface UpdateCallback {
    boolean startWholeUpdate();
}
