package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

/**
 * Stand-in for versionchecklib v2's CustomVersionDialogListener: the app builds the update dialog; the checker
 * wires the views with the ids versionchecklib_version_dialog_commit (download) and
 * versionchecklib_version_dialog_cancel (close) if the dialog has them.
 */
public interface CustomVersionDialogListener {
    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
