/*
 * Works like the DialogFragment wrappers, but for android.app.Fragment. In plugin mode each
 * accessor calls the fragment's public underscore-prefixed counterpart by reflection; outside it,
 * each calls the platform accessor. A missing or failing reflective method yields null rather than
 * an exception, so callers in plugin mode can receive null from any of these accessors.
 */
package com.calbetra.agileplugin.redirect;

import android.content.Context;

public class Fragment {

    public static android.app.Activity getActivity(android.app.Fragment fragment) {
        if (Redirect.isPluginMode()) {
            // The fragment's runtime class is searched, so a fragment class without a public
            // _getActivity returns null in plugin mode.
            return (android.app.Activity) Redirect.invokeMethod(fragment, "_getActivity");
        } else {
            return fragment.getActivity();
        }
    }

    public static Context getContext(android.app.Fragment fragment) {
        if (Redirect.isPluginMode()) {
            return (Context) Redirect.invokeMethod(fragment, "_getContext");
        } else {
            return fragment.getContext();
        }
    }

    public static android.content.res.Resources getResources(android.app.Fragment fragment) {
        if (Redirect.isPluginMode()) {
            return (android.content.res.Resources) Redirect.invokeMethod(fragment, "_getResources");
        } else {
            return fragment.getResources();
        }
    }

    public static String getString(android.app.Fragment fragment, int resId) {
        if (Redirect.isPluginMode()) {
            return (String) Redirect.invokeMethod(fragment, "_getString",
                    new Object[] {resId}, new java.lang.Class[] {int.class});
        } else {
            return fragment.getString(resId);
        }
    }

    public static CharSequence getText(android.app.Fragment fragment, int resId) {
        if (Redirect.isPluginMode()) {
            return (CharSequence) Redirect.invokeMethod(fragment, "_getText",
                    new Object[] {resId}, new java.lang.Class[] {int.class});
        } else {
            return fragment.getText(resId);
        }
    }

    public static String getString(android.app.Fragment fragment, int resId, Object... formatArgs) {
        if (Redirect.isPluginMode()) {
            // The two-element paramTypes array must match an (int, Object[]) signature exactly;
            // formatArgs travels as a single array argument.
            return (String) Redirect.invokeMethod(fragment, "_getString",
                    new Object[] {resId, formatArgs},
                    new java.lang.Class[] {int.class, Object[].class});
        } else {
            return fragment.getString(resId, formatArgs);
        }
    }
}
