/*
 * Static volatile holder. bind ignores null, and it also ignores every call once an Application is
 * stored. get returns null until the first bind.
 */
package sdk.common.app;

import android.app.Application;

/**
 * Holds the host Application for code that has no Context at hand; the first one bound is kept.
 */
public final class ApplicationBinder {
    private static volatile Application application;

    public static void bind(Application app) {
        if (application == null && app != null) {
            application = app;
        }
    }

    public static Application get() {
        return application;
    }
}
