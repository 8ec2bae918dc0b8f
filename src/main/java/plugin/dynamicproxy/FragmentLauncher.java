/*
 * Launcher for starts made from a framework (android.app) Fragment: launch goes through the host
 * activity's startActivityFromFragment with the fragment, request code and options, so the result
 * is routed back to that fragment's onActivityResult.
 */
package plugin.dynamicproxy;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

public class FragmentLauncher implements DynamicProxyHelper.ActivityLauncher {
    public final Activity activity;
    public final Fragment fragment;
    public final int requestCode;
    public final Bundle options;

    public FragmentLauncher(Activity activity, Fragment fragment, int requestCode, Bundle options) {
        this.activity = activity;
        this.fragment = fragment;
        this.requestCode = requestCode;
        this.options = options;
    }

    @Override
    public void launch(Intent intent) {
        activity.startActivityFromFragment(fragment, intent, requestCode, options);
    }
}
