package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for versionchecklib v2's DownloadBuilder. executeMission sends the version request on a worker
 * thread; the answer (or the failure) reaches the RequestVersionListener on the main thread. A non-null UIData
 * shows the app's dialog: its commit view downloads the APK into the app's cache folder with progress to the
 * APKDownloadListener (the system installer is not started), its cancel view or Back closes it and, when a
 * ForceUpdateListener is set, calls it.
 */
public class DownloadBuilder {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final HttpParams params;
    private final RequestVersionListener requestListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ForceUpdateListener forceUpdateListener;
    private CustomVersionDialogListener customVersionDialogListener;
    private APKDownloadListener apkDownloadListener;
    private boolean showDownloadingDialog = true;
    private String apkName = "update";

    DownloadBuilder(String url, HttpParams params, RequestVersionListener requestListener) {
        this.url = url;
        this.params = params;
        this.requestListener = requestListener;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        forceUpdateListener = listener;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        customVersionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setApkDownloadListener(APKDownloadListener listener) {
        apkDownloadListener = listener;
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        showDownloadingDialog = show;
        return this;
    }

    public DownloadBuilder setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public void executeMission(Context context) {
        HttpUrl base = url == null ? null : HttpUrl.parse(url);
        if (base == null) {
            requestListener.onRequestVersionFailure("bad version url: " + url);
            return;
        }
        HttpUrl.Builder query = base.newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            query.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        Request request = new Request.Builder().url(query.build()).get().build();
        new Thread(() -> {
            String body = null;
            String error = null;
            try (Response response = CLIENT.newCall(request).execute()) {
                ResponseBody responseBody = response.body();
                if (response.isSuccessful() && responseBody != null) {
                    body = responseBody.string();
                } else {
                    error = "HTTP " + response.code();
                }
            } catch (IOException e) {
                error = String.valueOf(e.getMessage());
            }
            final String result = body;
            final String message = error;
            main.post(() -> {
                if (result == null) {
                    requestListener.onRequestVersionFailure(message);
                    return;
                }
                UIData uiData = requestListener.onRequestVersionSuccess(result);
                if (uiData != null) {
                    showVersionDialog(context, uiData);
                }
            });
        }, "versionchecklib").start();
    }

    private void showVersionDialog(Context context, UIData uiData) {
        // Without a CustomVersionDialogListener nothing is shown and the APK is never fetched,
        // unlike versionchecklib, which then shows its own built-in update dialog.
        if (customVersionDialogListener == null) return;
        Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        if (dialog == null) return;
        View commit = findView(context, dialog, "versionchecklib_version_dialog_commit");
        View cancel = findView(context, dialog, "versionchecklib_version_dialog_cancel");
        if (commit != null) {
            commit.setOnClickListener(v -> {
                dialog.setOnCancelListener(null);
                dialog.dismiss();
                download(context, uiData.getDownloadUrl());
            });
        }
        if (cancel != null) {
            cancel.setOnClickListener(v -> dialog.cancel());
        }
        dialog.setOnCancelListener(d -> {
            if (forceUpdateListener != null) forceUpdateListener.onShouldForceUpdate();
        });
        dialog.show();
    }

    private static View findView(Context context, Dialog dialog, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? null : dialog.findViewById(id);
    }

    private void download(Context context, String downloadUrl) {
        HttpUrl apkUrl = downloadUrl == null ? null : HttpUrl.parse(downloadUrl);
        if (apkUrl == null) {
            if (apkDownloadListener != null) apkDownloadListener.onDownloadFail();
            return;
        }
        ProgressDialog progressDialog = null;
        // Only this progress dialog reports the download and no notification is posted, while
        // versionchecklib by default also shows download progress in a notification.
        if (showDownloadingDialog) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        final ProgressDialog shown = progressDialog;
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, apkName + ".apk");
        new Thread(() -> {
            boolean ok = false;
            try (Response response = CLIENT.newCall(new Request.Builder().url(apkUrl).build()).execute()) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    long total = body.contentLength();
                    long done = 0;
                    int last = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != last) {
                                last = progress;
                                main.post(() -> {
                                    if (shown != null) shown.setProgress(progress);
                                    if (apkDownloadListener != null) apkDownloadListener.onDownloading(progress);
                                });
                            }
                        }
                    }
                    ok = true;
                }
            } catch (IOException ignored) {
                ok = false;
            }
            final boolean success = ok;
            main.post(() -> {
                if (shown != null) shown.dismiss();
                if (apkDownloadListener == null) return;
                if (success) apkDownloadListener.onDownloadSuccess(file);
                else apkDownloadListener.onDownloadFail();
            });
        }, "versionchecklib-download").start();
    }
}
