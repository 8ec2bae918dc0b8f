/*
 * Builds the upgrade dialog from layout_upgrade_popup_window, with the title "版本" plus the version
 * and the update text as the message. Which of two buttons shows depends on whether the download
 * URL contains the update-host prefix, and the commit button opens that URL through a browser
 * chooser. The Dialog is returned unshown, so the caller decides when to show it.
 */
package com.melnorel.khcloudcomputer.utils.updata;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.melnorel.khcloudcomputer.R;

public class DialogClass {


    /**
     * 每次升级弹框
     *
     * @param context
     *            上下文
     * @param str
     *            更新内容
     * @param version
     *            版本号
     * @return
     */
    public static Dialog showDialogUpdate(Context context, String str, String version, String url) {
        Dialog dialog;
        String versionName;
        String contenttext;
        View update = View.inflate(context, R.layout.layout_upgrade_popup_window, null);
        TextView tv_msg = (TextView) update.findViewById(R.id.tv_msg);
        TextView tv_title = (TextView) update.findViewById(R.id.tv_title);
        TextView upload_later = (TextView) update.findViewById(R.id.versionchecklib_version_dialog_commit);
        TextView commit = (TextView) update.findViewById(R.id.commit);

        // URLs on the update host show commit and hide the other button; any other URL does the
        // opposite. No click listener is set here on the versionchecklib_version_dialog_commit
        // view.
        if (url.contains("https://files.update-host.example")){
            commit.setVisibility(View.VISIBLE);
            upload_later.setVisibility(View.GONE);
        }else{
            commit.setVisibility(View.GONE);
            upload_later.setVisibility(View.VISIBLE);

        }
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host is checked again, so a click opens the browser only for URLs on the
                // update host.
                if (url.contains("https://files.update-host.example"))
                openBrowser(context,url);
            }
        });
        // With version "2.1" the title reads "版本2.1".
        versionName = "版本" + version;
        contenttext = str;
        tv_title.setText(versionName);
        tv_msg.setText(contenttext);
        dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(update);
        return dialog;
    }
    public static void openBrowser(Context context, String url) {
        final Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // A null from resolveActivity means no installed app handles a VIEW of this URI, so
        // nothing is started and no ActivityNotFoundException can occur. Otherwise the user picks
        // a browser from the chooser.
        if (intent.resolveActivity(context.getPackageManager()) != null){
            final ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }
    }

}
