/*
 * Mutable set of public fields describing one whole-package rollback: the host application, the
 * plugin's name, version and file, the plugin update, the AgilePlugin, and a preformatted log tag.
 */
package app.update.rollback;

import android.app.Application;

import com.calbetra.agileplugin.AgilePlugin;
import com.eldanex.gamesdk.entity.WLPluginUpdate;

import java.io.File;

import plugin.support.LogTag;

public class RollbackWholeContext {

  public Application application;
  public String pluginName;
  public String pluginVersion;
  public File pluginFile;
  public WLPluginUpdate pluginUpdate;
  public AgilePlugin agilePlugin;
  public String logTag = LogTag.formatTag("RollbackWithWhole");

}
