/*
 * Returns a new DeltaApplier from each createDeltaApplier call. The StreamPatchApplier passed to
 * the constructor is not stored.
 */
package app.plugin.update.patch.apply;

import patchlib.delta.DiffApplier;
import patchlib.delta.DiffApplierFactory;

public class DeltaApplierFactory extends DiffApplierFactory {

  public DeltaApplierFactory(StreamPatchApplier delegate) {
  }

  @Override
  public DiffApplier createDeltaApplier() {
    return new DeltaApplier();
  }

}
