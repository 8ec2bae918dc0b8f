/*
 * Mutable value returned by an update run; the constructors chain so each adds one field, and
 * everything else stays null, zero or false until the caller fills it.
 */
package plugin.framework.core.model;

/**
 * Outcome of one plugin update check: code 1 updated, -1 failed (errorCode, exception),
 * -2 skipped; other codes come from the update source.
 */
public class UpdateResult {
    public final String pluginName;
    public int code;
    public int errorCode;
    public Throwable exception;
    // the new version waits for the next start because the running one is already loaded
    public boolean waitInstall;
    /**
     * The old and new version fields are filled after construction; a run that takes release 2
     * leaves newVersionCode as "2".
     */
    public String oldVersionCode;
    public String oldVersionName;
    public String newVersionCode;
    public String newVersionName;
    public String releaseNote;

    public UpdateResult(String pluginName, int code) {
        this.pluginName = pluginName;
        this.code = code;
    }

    public UpdateResult(String pluginName, int code, int errorCode) {
        this(pluginName, code);
        this.errorCode = errorCode;
    }

    public UpdateResult(String pluginName, int code, int errorCode, Throwable exception) {
        this(pluginName, code, errorCode);
        this.exception = exception;
    }
}
