package com.allenliu.versionchecklib.callback;

import java.io.File;

/** Stand-in for versionchecklib's APKDownloadListener: progress and result of the APK download, on the main thread. */
public interface APKDownloadListener {
    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail();
}
