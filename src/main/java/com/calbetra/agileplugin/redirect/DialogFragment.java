/*
 * Routes resource and activity lookups on an android.app.DialogFragment. In plugin mode, each call
 * is made by reflection to a public method with the same name prefixed by an underscore on the
 * fragment's runtime class; otherwise the platform method is called directly. A failed reflective
 * call is logged by Redirect.invokeMethod, and the wrapper then returns null instead of throwing.
 */
package com.calbetra.agileplugin.redirect;

import android.content.Context;

public class DialogFragment {

    public static android.app.Activity getActivity(android.app.DialogFragment dialogFragment) {
        if (Redirect.isPluginMode()) {
            // invokeMethod finds _getActivity through getMethod, so it must be public (an
            // inherited one counts) and take no arguments.
            return (android.app.Activity) Redirect.invokeMethod(dialogFragment, "_getActivity");
        } else {
            return dialogFragment.getActivity();
        }
    }

    public static Context getContext(android.app.DialogFragment dialogFragment) {
        if (Redirect.isPluginMode()) {
            return (Context) Redirect.invokeMethod(dialogFragment, "_getContext");
        } else {
            return dialogFragment.getContext();
        }
    }

    public static android.content.res.Resources getResources(android.app.DialogFragment dialogFragment) {
        if (Redirect.isPluginMode()) {
            return (android.content.res.Resources) Redirect.invokeMethod(dialogFragment, "_getResources");
        } else {
            return dialogFragment.getResources();
        }
    }

    public static String getString(android.app.DialogFragment dialogFragment, int resId) {
        if (Redirect.isPluginMode()) {
            // The int resId is boxed into the args array while paramTypes names int.class, so the
            // lookup matches a primitive int parameter.
            return (String) Redirect.invokeMethod(dialogFragment, "_getString",
                    new Object[] {resId}, new java.lang.Class[] {int.class});
        } else {
            return dialogFragment.getString(resId);
        }
    }

    public static CharSequence getText(android.app.DialogFragment dialogFragment, int resId) {
        if (Redirect.isPluginMode()) {
            return (CharSequence) Redirect.invokeMethod(dialogFragment, "_getText",
                    new Object[] {resId}, new java.lang.Class[] {int.class});
        } else {
            return dialogFragment.getText(resId);
        }
    }

    public static String getString(android.app.DialogFragment dialogFragment, int resId, Object... formatArgs) {
        if (Redirect.isPluginMode()) {
            // formatArgs is passed as one Object[] element, so it lands in the target's array
            // parameter rather than being spread into separate arguments.
            return (String) Redirect.invokeMethod(dialogFragment, "_getString",
                    new Object[] {resId, formatArgs},
                    new java.lang.Class[] {int.class, Object[].class});
        } else {
            return dialogFragment.getString(resId, formatArgs);
        }
    }
}
