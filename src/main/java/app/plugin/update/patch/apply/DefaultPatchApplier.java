/*
 * Adapts the PatchApplier interface to a StreamPatchApplier. The constructor builds one, and apply
 * forwards the old, patch and target files to its patch method.
 */
package app.plugin.update.patch.apply;

import app.plugin.update.patch.PatchApplier;

import java.io.File;

import patchlib.core.Patcher;

/**
 * {@link StreamPatchApplier}代理。
 *
 * @see StreamPatchApplier
 */
public class DefaultPatchApplier implements PatchApplier {

  public Patcher applier;

  public DefaultPatchApplier() {
    applier = new StreamPatchApplier();
  }

  @Override
  public void apply(File oldFile, File patchFile, File targetFile) {
    applier.patch(oldFile, patchFile, targetFile);
  }

}
