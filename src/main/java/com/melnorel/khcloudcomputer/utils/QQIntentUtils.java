package com.melnorel.khcloudcomputer.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norveto.basic.util.ToastUtils;

/**
 * Opens mobile QQ on the "join group" page of the players' group (QQ's join-group link with the group key).
 */
public class QQIntentUtils {

    /** The key QQ gives the players' group (group settings, "share group" link). */
    public static final String QQ_GROUP_KEY = "khcloud-players";

    public static boolean joinQQGroup(Context context) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                + QQ_GROUP_KEY));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, "未安装手机QQ或安装的版本不支持");
            return false;
        }
    }
}
