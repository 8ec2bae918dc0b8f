/*
 * Wraps LayoutInflater.inflate so that plugin code inflating a layout id from the host's resource
 * package gets an inflater bound to HostRedirect.sApplication instead of the plugin context. The
 * parser-based overloads forward unchanged because they carry no resource id. The id-based
 * overloads ask isForceReplaceInflater and, when it agrees, inflate through cloneInContext.
 */
package com.calbetra.agileplugin.redirect;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.calbetra.agileplugin.R;
import com.calbetra.agileplugin.runtime.PluginContext;

import org.xmlpull.v1.XmlPullParser;

public class LayoutInflater {
    public static View inflate(android.view.LayoutInflater inflater,
                                        XmlPullParser parser, ViewGroup root) {
        return inflater.inflate(parser, root);
    }

    public static View inflate(android.view.LayoutInflater inflater,
                                        XmlPullParser parser, ViewGroup root,
                                        boolean attachToRoot) {
        return inflater.inflate(parser, root, attachToRoot);
    }

    public static View inflate(android.view.LayoutInflater inflater, int resource, ViewGroup root) {
        // The null check must come first because isForceReplaceInflater reads
        // HostRedirect.sApplication's resources without checking it.
        if (HostRedirect.sApplication != null && isForceReplaceInflater(inflater, resource)) {
            return inflater.cloneInContext(HostRedirect.sApplication).inflate(resource, root);
        }
        return inflater.inflate(resource, root);
    }

    // true when the inflater belongs to a plugin context and the layout id has the host resources' package id
    public static boolean isForceReplaceInflater(android.view.LayoutInflater inflater, int id) {
        Context context = inflater.getContext();
        // Identical Resources objects mean the inflater already resolves against sApplication, so
        // no clone is needed.
        if (context.getResources() == HostRedirect.sApplication.getResources()) {
            return false;
        }
        // Unwraps ContextWrapper layers until it reaches a PluginContext or a context that is not
        // a wrapper; only a PluginContext base leads on to the id check.
        while (context instanceof ContextWrapper && !(context instanceof PluginContext)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof PluginContext) {
            // Compares the top byte of the two ids. For example, 0x7f030001 and 0x7f020005 both
            // mask to 0x7f000000 and match, while 0x01040000 masks to 0x01000000 and does not.
            return (R.string.agile_plugin_host_resource & 0xff000000) == (id & 0xff000000);
        }
        return false;
    }

    public static View inflate(android.view.LayoutInflater inflater,
                                        int resource, ViewGroup root, boolean attachToRoot) {
        if (HostRedirect.sApplication != null && isForceReplaceInflater(inflater, resource)) {
            return inflater.cloneInContext(HostRedirect.sApplication).inflate(resource, root, attachToRoot);
        }
        return inflater.inflate(resource, root, attachToRoot);
    }
}
