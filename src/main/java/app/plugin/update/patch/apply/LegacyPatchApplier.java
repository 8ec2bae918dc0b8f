/*
 * Picks a Patcher once, at construction, from the PatcherRegistry singleton, and forwards every
 * apply call to that patcher.
 */
package app.plugin.update.patch.apply;

import app.plugin.update.patch.PatchApplier;

import java.io.File;

import patchlib.common.PatchMode;
import patchlib.core.Patcher;
import patchlib.core.PatcherProvider;
import patchlib.core.impl.DefaultPatcher;
import patchlib.core.impl.DefaultPatcherProvider;
import patchlib.core.impl.PatcherRegistry;

/**
 * 使用{@link PatcherRegistry}中配置的补丁应用器；未配置时使用{@link DefaultPatcher}。
 */
@Deprecated
public class LegacyPatchApplier implements PatchApplier {

  public Patcher delegate;

  public LegacyPatchApplier() {
    PatcherRegistry factory = PatcherRegistry.getInstance();
    PatchMode mode = PatchMode.ARCHIVE;
    PatcherProvider<PatchMode> source = factory.provider;
    // With no provider registered, a DefaultPatcher is used. Otherwise the provider is cast to
    // DefaultPatcherProvider, which throws ClassCastException for any other provider type, and is
    // asked for its ARCHIVE-mode patcher.
    delegate = source == null ? new DefaultPatcher() : ((DefaultPatcherProvider) source).getPatcher(mode);
  }

  @Override
  public void apply(File oldFile, File patchFile, File targetFile) {
    delegate.patch(oldFile, patchFile, targetFile);
  }

}
