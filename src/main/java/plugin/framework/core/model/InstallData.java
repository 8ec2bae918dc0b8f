/*
 * Tracks one plugin's install progress across repeated runs; every mutator is synchronized, so
 * install threads and readers see consistent fields. A setStep with INSTALL_PRE_INIT begins a new
 * run. Each later setStep closes the previous step's timing into stepTimes, which getTimeInfo
 * renders.
 */
package plugin.framework.core.model;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

import app.install.InstallMode;

/**
 * Progress and outcome of one plugin's install: the step reached, the time each step took and
 * the errors met on the way.
 */
public class InstallData {
    public final String pluginName;
    public InstallMode step = InstallMode.INSTALL_NOP;
    // ms from the start of the last install run to its latest step
    public long installTime;
    // install runs started for this plugin
    public int repeatCount;
    /**
     * Counts setError calls over all runs; clear does not reset it.
     */
    public int failCount;
    public int errorCode;
    public Throwable exception;
    /**
     * Keyed by error code with insertion order kept; a repeated code replaces its throwable but
     * keeps its original position.
     */
    public final Map<Integer, Throwable> exceptions = new LinkedHashMap<>();
    public final Map<InstallMode, Long> stepTimes = new LinkedHashMap<>();
    private long startTime;
    private long stepStart;

    public InstallData(String pluginName) {
        this.pluginName = pluginName;
    }

    public synchronized void setStep(InstallMode step) {
        long now = SystemClock.elapsedRealtime();
        if (step == InstallMode.INSTALL_PRE_INIT) {
            repeatCount++;
            startTime = now;
            stepTimes.clear();
        } else if (this.step != null && this.step.compareTo(InstallMode.INSTALL_PRE_INIT) >= 0) {
            stepTimes.put(this.step, now - stepStart);
        }
        stepStart = now;
        // Measured from the run's start, so it grows with every step until the next PRE_INIT
        // resets startTime.
        installTime = now - startTime;
        this.step = step;
    }

    public synchronized void setError(int code, Throwable e) {
        errorCode = code;
        exception = e;
        failCount++;
        putException(code, e);
    }

    public synchronized void putException(int code, Throwable e) {
        exceptions.put(code, e);
    }

    /** Back to "not installed", so that the next install starts over; errors are kept. */
    public synchronized void clear() {
        step = InstallMode.INSTALL_NOP;
        stepTimes.clear();
    }

    /**
     * Produces entries in step order, such as "A:250,B:40", each key being the step's enum name;
     * the string is empty when no step has finished.
     */
    public synchronized String getTimeInfo() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<InstallMode, Long> e : stepTimes.entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(e.getKey().name()).append(':').append(e.getValue());
        }
        return sb.toString();
    }
}
