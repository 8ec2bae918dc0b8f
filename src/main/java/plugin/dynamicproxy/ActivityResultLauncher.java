/*
 * A DynamicProxyHelper.ActivityLauncher for the for-result path: it keeps the caller's activity,
 * request code and options, and launch starts the given intent for result, so a request code of 0
 * or more comes back in that activity's onActivityResult.
 */
package plugin.dynamicproxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityResultLauncher implements DynamicProxyHelper.ActivityLauncher {
    public final Activity activity;
    public final int requestCode;
    public final Bundle options;

    public ActivityResultLauncher(Activity activity, int requestCode, Bundle options) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.options = options;
    }

    @Override
    public void launch(Intent intent) {
        activity.startActivityForResult(intent, requestCode, options);
    }
}
