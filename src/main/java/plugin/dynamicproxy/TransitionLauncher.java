/*
 * Launcher for starts made on behalf of an embedded child activity: launch calls
 * from.startActivityFromChild with the child, request code and options, so the result is returned
 * to that child through its parent.
 */
package plugin.dynamicproxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Starts the proxy activity on behalf of a child activity of {@code from}. */
public class TransitionLauncher implements DynamicProxyHelper.ActivityLauncher {
    public final Activity from;
    public final Activity child;
    public final int requestCode;
    public final Bundle options;

    public TransitionLauncher(Activity from, Activity child, int requestCode, Bundle options) {
        this.from = from;
        this.child = child;
        this.requestCode = requestCode;
        this.options = options;
    }

    @Override
    public void launch(Intent intent) {
        from.startActivityFromChild(child, intent, requestCode, options);
    }
}
