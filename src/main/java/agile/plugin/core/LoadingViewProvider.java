/*
 * Implementations return a view per plugin name for the waiting screen.
 */
package agile.plugin.core;

import android.view.View;

/** Supplies the view a proxy activity shows while its plugin is still installing. */
public interface LoadingViewProvider {
    View getLoadingView(String pluginName);
}
