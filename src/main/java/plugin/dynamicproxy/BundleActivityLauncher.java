/*
 * Launcher for plain starts with options, where from may be any context, the application included.
 */
package plugin.dynamicproxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Starts the proxy activity from any context; outside an activity it needs a new task. */
public class BundleActivityLauncher implements DynamicProxyHelper.ActivityLauncher {
    public final Bundle options;
    public final Context from;

    public BundleActivityLauncher(Bundle options, Context from) {
        this.options = options;
        this.from = from;
    }

    @Override
    public void launch(Intent intent) {
        // startActivity from a non-activity context throws without FLAG_ACTIVITY_NEW_TASK; the
        // flag is added to the caller's own intent object.
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent, options);
    }
}
