/*
 * Runs the app version check through AllenVersionChecker. It posts type=4 to the version endpoint,
 * parses the JSON body into UpdateResult, and returns UIData only when data.versionNum exceeds
 * 100; the library then shows the DialogClass dialog. The Updata callback hears yes or no from the
 * same parse. mForced, written while parsing, is read later by the force-update listener. All
 * fields are static, so the last call's response and builder replace earlier ones.
 */
package com.melnorel.khcloudcomputer.utils.updata;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.melnorel.khcloudcomputer.R;
import com.melnorel.khcloudcomputer.constant.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;

public class UpdateManager {

    /**
     * Set from the most recent parsed response and read only when the force-update listener fires;
     * it keeps its old value when a response returns before the forced field is read.
     */
    private static boolean mForced;
    private static DownloadBuilder mBuilder;
    private static Dialog dialog;

    public static boolean getUpdate() {
        return isUpdata;
    }

    public static void setUpdate(boolean update) {
        isUpdata = update;
    }

    private static boolean isUpdata;
    public interface Updata {
        void yes();

        void no();
    }
    public static void update(final Activity activity , final Updata updata) {
        HttpParams params = new HttpParams();
        params.put("type", 4);
        String url = Constant.INSTANCE.getBaseUrl() + "cloud/android/index/version";

        mBuilder = AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestParams(params)
                .setRequestUrl(url)
                .request(new RequestVersionListener() {
                    @Override
                    public UIData onRequestVersionSuccess(String result) {
                        // A body containing "html" is taken as a non-JSON page and yields no
                        // UIData. Neither Updata callback runs in that case.
                        if (result.contains("html")) {
                            return null;
                        }
                        Gson gson = new Gson();
                        UpdateResult updateResult = gson.fromJson(result, new TypeToken<UpdateResult>() {
                        }.getType());
                        // A null parse result, or a response without "data", also ends with null
                        // and no callback.
                        if (null == updateResult) {
                            return null;
                        }
                        UpdateResult.DataBean updateBean = updateResult.data;
                        if (null == updateBean) {
                            return null;
                        }
                        mForced = updateBean.forced;
                        // With versionNum 101, yes() runs and UIData carries downloadUrl,
                        // versionName as the title, and updateContent. With 100 or less, no() runs
                        // and null is returned. mForced has already been updated in both cases.
                        if (updateBean.versionNum > 100) {
                            if (updata != null) {
                                updata.yes();
                            }
                            return UIData.create().setDownloadUrl(updateBean.downloadUrl).setTitle(updateBean.versionName).setContent(updateBean.updateContent);
                        } else {
                            if (updata != null) {
                                updata.no();
                            }
                            return null;
                        }

                    }
                    @Override
                    public void onRequestVersionFailure(String message) {
                        // The failure message is shown as a toast; the "" + prefix turns a null
                        // message into the text "null".
                        Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
                    }
                });
        // When the library reports the force-update case, the activity finishes only if the last
        // parsed response had forced set to true.
        mBuilder.setForceUpdateListener(() -> {
            if (mForced) {
                activity.finish();
            }
        })
                .setCustomVersionDialogListener(createCustomDialogOne())//自定义版本对话框
                .setApkDownloadListener(new APKDownloadListener() {//监听下载状态
                    @Override
                    public void onDownloading(int progress) {
                    }

                    @Override
                    public void onDownloadSuccess(File file) {
                    }

                    @Override
                    public void onDownloadFail() {
                    }
                })
                .setShowDownloadingDialog(true)
                .setApkName(activity.getResources().getString(R.string.app_name) + "_" + System.currentTimeMillis())
                .executeMission(activity);
    }

    private static CustomVersionDialogListener createCustomDialogOne() {
        // The dialog is built fresh for each prompt and the latest one is kept in the static
        // field. The bundle's title (versionName) is passed as the version argument, so the dialog
        // title shows "版本" followed by versionName.
        return (context, versionBundle) -> {
            dialog = DialogClass.showDialogUpdate(context, versionBundle.getContent(), versionBundle.getTitle(),versionBundle.getDownloadUrl());
            return dialog;
        };
    }

}
