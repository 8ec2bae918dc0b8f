/*
 * Restarts the download on the callback's updater, reusing its key, path and retry count.
 */
package remote.update;

public class PatchRetryRunnable implements Runnable{

    public final PatchDownloadCallback callback;

    public PatchRetryRunnable(PatchDownloadCallback callback){
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.updater.startDownload();
    }
}
