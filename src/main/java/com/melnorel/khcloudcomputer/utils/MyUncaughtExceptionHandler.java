/*
 * getInstance creates one handler from the first context passed in, and init installs it as the
 * JVM-wide default. init remembers whichever handler was there before. When a thread dies,
 * uncaughtException logs the error and tries to write a report file. Any failure while writing is
 * swallowed, and then the exception is passed to the remembered handler. Call init once early in
 * the process so every thread is covered.
 */
package com.melnorel.khcloudcomputer.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide crash catcher: writes the stack trace of an uncaught exception to files/crash/crash-&lt;time&gt;.txt
 * and the log, then hands the exception on to the handler that was installed before, so the process still ends
 * the usual way.
 */
public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static MyUncaughtExceptionHandler instance;

    private final Context context;
    private Thread.UncaughtExceptionHandler previous;

    private MyUncaughtExceptionHandler(Context context) {
        // The application context is kept when one exists, so this long-lived singleton holds no
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronised lazy creation. Only the first caller's context is used, and later arguments are
     * ignored.
     */
    public static synchronized MyUncaughtExceptionHandler getInstance(Context context) {
        if (instance == null) {
            instance = new MyUncaughtExceptionHandler(context);
        }
        return instance;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second init would store this object as previous, and
        // uncaughtException would then call itself without end.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("MyUncaughtException", "uncaught in " + thread.getName(), ex);
        try {
            File dir = new File(context.getFilesDir(), "crash");
            // A file is written only if the directory exists or can be created. Otherwise the
            // crash is only logged.
            if (dir.isDirectory() || dir.mkdirs()) {
                // Names are precise to the second. FileWriter truncates, so two crashes in the
                // same second leave only the later report.
                String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
                try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".txt")))) {
                    out.println("thread: " + thread.getName());
                    ex.printStackTrace(out);
                }
            }
        } catch (Exception ignored) {
            // the report is best effort; the exception still goes on below
        }
        // With no earlier handler, nothing further is done here after logging.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
