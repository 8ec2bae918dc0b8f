/*
 * Host-side entry point: init stores the application in HostRedirect.sApplication, which stays
 * null until this runs.
 */
package com.calbetra.agileplugin;

import android.app.Application;

import com.calbetra.agileplugin.redirect.HostRedirect;

/** Host side of the runtime: makes the host application known to the plugin-side redirects. */
public class AgileHostRuntime {
    public static void init(Application application) {
        HostRedirect.sApplication = application;
    }
}
