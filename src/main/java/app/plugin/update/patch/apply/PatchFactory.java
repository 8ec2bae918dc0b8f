/*
 * Creates a new PatchApplier on each call: either the stream-based DefaultPatchApplier or the
 * deprecated LegacyPatchApplier. SingletonHolder offers one shared factory, built with a null key.
 */
package app.plugin.update.patch.apply;

import app.plugin.update.patch.PatchApplier;

public class PatchFactory {

  public PatchFactory(FactoryKey key) {
  }

  public PatchApplier createDefaultPatchApplier() {
    return new DefaultPatchApplier();
  }

  @Deprecated
  public PatchApplier createLegacyPatchApplier() {
    return new LegacyPatchApplier();
  }

  public static class SingletonHolder {
    public static final PatchFactory INSTANCE = new PatchFactory(null);
  }

}
