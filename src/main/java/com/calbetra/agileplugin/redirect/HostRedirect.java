/*
 * One static field shared by the whole process; it stays null until the host initializes it.
 */
package com.calbetra.agileplugin.redirect;

import android.app.Application;

/** The host application, for redirects that must reach host resources; set by AgileHostRuntime. */
public class HostRedirect {
    public static Application sApplication;
}
