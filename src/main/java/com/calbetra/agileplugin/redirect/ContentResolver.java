/*
 * Wrappers for android.content.ContentResolver calls that take the real resolver as their first
 * argument, pass the Uri through convertUri and then forward the call, so the host bridge can
 * rewrite plugin Uris into ones the host serves. openInputStream handles some Uris itself, but
 * only when Redirect reports plugin mode: android.resource Uris are read from resources found by
 * getResourceId, and file Uris are opened by path. Checked exceptions such as
 * FileNotFoundException are rethrown unwrapped through sneakyThrow, so callers see the same
 * exception types the platform methods declare.
 */
package com.calbetra.agileplugin.redirect;

import android.app.Application;
import android.content.ContentValues;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

public class ContentResolver {
    /**
     * The unchecked cast to T is erased, so the original Throwable, checked or not, leaves the
     * method unchanged. The method never returns; callers write throw sneakyThrow(t) only so the
     * compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    // convert plugin uri to host uri
    public static Uri convertUri(Uri uri) {
        // Asks the host bridge, passing the plugin name and the Uri. invokeHostMethod yields null
        // when no bridge is registered or the call fails, and then the Uri is returned as given.
        Object result = Redirect.invokeHostMethod("content_resolver_uri_convert", Redirect.getPluginName(), uri);
        if(null != result) {
            uri = (Uri) result;
        }
        return uri;
    }

    /**
     * Pairs the Resources to read from with the resolved id; getResourceId fills both fields
     * before returning it.
     */
    static class OpenResourceIdResult {
        public Resources r;
        public int id;

        public OpenResourceIdResult() {}
    }

    /**
     * Resolves an android.resource Uri to a Resources object and an id. It throws
     * FileNotFoundException through sneakyThrow, despite having no throws clause, when the
     * authority, package, path or resource cannot be found.
     */
    public static OpenResourceIdResult getResourceId(Uri uri) {
        try {
            String authority = uri.getAuthority();
            if (authority == null || "".equals(authority)) {
                throw new FileNotFoundException("No authority: " + uri);
            }

            Application application = Redirect.getHostApplication();
            Resources r;
            // An authority naming the host application's package or the plugin's own package reads
            // from the resources stored by Redirect.init. Any other authority loads that installed
            // package's resources.
            if (authority.equals(application.getPackageName()) ||
                    authority.equals(Redirect.getPackageInfo().packageName)) {
                r = Redirect.getResources();
            } else {
                try {
                    r = application.getPackageManager()
                            .getResourcesForApplication(authority);
                } catch (NameNotFoundException ex) {
                    throw new FileNotFoundException("No package found for authority: " + uri);
                }
            }

            List<String> path = uri.getPathSegments();
            if (path == null) {
                throw new FileNotFoundException("No path: " + uri);
            }

            // One segment must be a decimal id, e.g. .../123 gives id 123. Two segments are type
            // then name, e.g. .../drawable/icon calls getIdentifier("icon", "drawable",
            // authority). Zero segments, or more than two, fall to the last branch and throw.
            int id = 0;
            int len = path.size();
            if (len == 1) {
                try {
                    id = Integer.parseInt(path.get(0));
                } catch (NumberFormatException e) {
                    throw new FileNotFoundException("Single path segment is not a resource ID: " + uri);
                }
            } else if (len == 2) {
                id = r.getIdentifier(path.get(1), path.get(0), authority);
            } else {
                throw new FileNotFoundException("More than two path segments: " + uri);
            }

            // getIdentifier returns 0 when nothing matches, and a parsed segment of 0 is rejected
            // the same way.
            if (id == 0) {
                throw new FileNotFoundException("No resource found for: " + uri);
            }

            OpenResourceIdResult result = new OpenResourceIdResult();
            result.r = r;
            result.id = id;

            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * These forwarding wrappers convert the Uri even outside plugin mode; without a bridge,
     * convertUri returns it unchanged.
     */
    public static void cancelSync(android.content.ContentResolver contentResolver, Uri uri) {
        contentResolver.cancelSync(convertUri(uri));
    }

    public static int delete(android.content.ContentResolver contentResolver,
                                    Uri uri, String selection,
                                    String[] selectionArgs) {
        // Logs the Uri before and after conversion so a rewrite can be traced, then deletes
        // against the converted Uri; insert, query and update follow the same pattern.
        Log.e("APlugin", "content provider delete uri: " + uri);
        uri = convertUri(uri);
        Log.e("APlugin", "content provider delete convert uri: " + uri);
        return contentResolver.delete(uri, selection, selectionArgs);
    }

    public static String[] getStreamTypes(android.content.ContentResolver contentResolver,
                                                    Uri uri, String mimeTypeFilter) {
        return contentResolver.getStreamTypes(convertUri(uri), mimeTypeFilter);
    }

    public static String getType(android.content.ContentResolver contentResolver, Uri uri) {
        return contentResolver.getType(convertUri(uri));
    }

    public static Uri insert(android.content.ContentResolver contentResolver,
                               Uri url, ContentValues initialValues) {
        Log.e("APlugin", "content provider insert uri: " + url);
        url = convertUri(url);
        Log.e("APlugin", "content provider insert convert uri: " + url);
        return contentResolver.insert(url, initialValues);
    }

    public static InputStream openInputStream(android.content.ContentResolver contentResolver,
                                                        Uri uri) {
        try {
            // Outside plugin mode the Uri is used exactly as given, with no conversion and no
            // special scheme handling.
            if (!Redirect.isPluginMode()) {
                return contentResolver.openInputStream(uri);
            }

            String scheme = uri.getScheme();
            // android.resource Uris never reach the resolver here. They are opened from the
            // Resources chosen by getResourceId, and a missing id is reported as
            // FileNotFoundException.
            if (android.content.ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
                OpenResourceIdResult r = getResourceId(uri);
                try {
                    return r.r.openRawResource(r.id);
                } catch (Resources.NotFoundException ex) {
                    throw new FileNotFoundException("Resource does not exist: " + uri);
                }
            } else if (android.content.ContentResolver.SCHEME_FILE.equals(scheme)) {
                // file Uris are opened straight from their path with no conversion. Any other
                // scheme, such as content, is converted and handed to the real resolver.
                return new FileInputStream(uri.getPath());
            } else {
                return contentResolver.openInputStream(convertUri(uri));
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static Cursor query(android.content.ContentResolver contentResolver,
                                                Uri uri, String[] projection, String selection,
                                                String[] selectionArgs, String sortOrder) {
        Log.e("APlugin", "content provider query uri: " + uri);
        uri = convertUri(uri);
        Log.e("APlugin", "content provider query convert uri: " + uri);
        return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public static void startSync(android.content.ContentResolver contentResolver,
                                    Uri uri, Bundle extras) {
        contentResolver.startSync(convertUri(uri), extras);
    }

    public static int update(android.content.ContentResolver contentResolver,
                                    Uri uri, ContentValues values,
                                    String selection, String[] selectionArgs) {
        Log.e("APlugin", "content provider update uri: " + uri);
        uri = convertUri(uri);
        Log.e("APlugin", "content provider update convert uri: " + uri);
        return contentResolver.update(uri, values, selection, selectionArgs);
    }

    public static void notifyChange(android.content.ContentResolver contentResolver,
                                        Uri uri, ContentObserver observer) {
        // The change is announced under the converted Uri, not the one the caller passed; the same
        // holds for the syncToNetwork overload below.
        contentResolver.notifyChange(convertUri(uri), observer);
    }

    public static void notifyChange(android.content.ContentResolver contentResolver,
                                        Uri uri, ContentObserver observer, boolean syncToNetwork) {
        contentResolver.notifyChange(convertUri(uri), observer, syncToNetwork);
    }
}
