/*
 * apply builds a fresh applier through createDeltaApplier on every call, so a subclass changes the
 * format used by apply by overriding that one method.
 */
package patchlib.delta;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes the {@link DiffApplier} for a patch; subclasses swap in their own delta format.
 */
public class DiffApplierFactory {

    public DiffApplier createDeltaApplier() {
        return new BsDiffApplier();
    }

    public void apply(File oldFile, InputStream deltaIn, OutputStream newOut) {
        createDeltaApplier().applyDelta(oldFile, deltaIn, newOut);
    }
}
