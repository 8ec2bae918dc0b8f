/*
 * Restarts the download on the callback's updater, reusing its key, path and retry count.
 */
package remote.update;

public class WholeRetryRunnable implements Runnable{

    public final WholeDownloadCallback callback;

    public WholeRetryRunnable(WholeDownloadCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.updater.startDownload();
    }
}
