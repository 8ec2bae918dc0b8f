/*
 * Extends StreamPatcher, switches its legacyMode flag off in an instance initializer, and routes
 * each applyDelta call through a new DeltaApplierFactory built around this instance.
 */
package app.plugin.update.patch.apply;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import patchlib.core.impl.StreamPatcher;

/**
 * 通过{@link DeltaApplierFactory}应用增量数据流。
 *
 * @see StreamPatcher
 */
public class StreamPatchApplier extends StreamPatcher {
  {
    super.legacyMode = false;
  }

  @Override
  public void applyDelta(File oldFile, InputStream in, OutputStream out) {
    new DeltaApplierFactory(this).apply(oldFile, in, out);
  }

}
