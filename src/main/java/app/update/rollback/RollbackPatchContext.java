/*
 * Mutable set of public fields describing one patch-based rollback: the host application, the
 * plugin's name, version and file, the patch update, the AgilePlugin, and a preformatted log tag.
 */
package app.update.rollback;

import android.app.Application;

import com.calbetra.agileplugin.AgilePlugin;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;

import java.io.File;

import plugin.support.LogTag;

public class RollbackPatchContext {

  public Application application;
  public String pluginName;
  public String pluginVersion;
  public File pluginFile;
  public WLPatchPluginUpdate patchUpdate;
  public AgilePlugin agilePlugin;
  public String logTag = LogTag.formatTag("RollbackWithPatch");

}
