/*
 * Always answers false, so this callback never starts a whole-package update after a patch
 * failure.
 */
package app.plugin.host.callback;

/**
 * No whole-package fallback: the update result is delivered as it is.
 */
public class DefaultUpdateCallback implements UpdateCallback {
    @Override
    public boolean startWholeUpdate() {
        return false;
    }
}
