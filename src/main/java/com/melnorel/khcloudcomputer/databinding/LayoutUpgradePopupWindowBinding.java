/*
 * Binds the layout_upgrade_popup_window layout to a RelativeLayout root and five TextViews.
 * Callers inflate through either inflate method or pass an existing root to bind. bind resolves
 * each id in order and builds the binding through the private constructor, or throws
 * NullPointerException naming the first id it could not find.
 */
package com.melnorel.khcloudcomputer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnorel.khcloudcomputer.R;

public final class LayoutUpgradePopupWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed TextView in this layout, while the binding for tabbar_layout types its commit field as
   * Button. Each binding follows its own layout even though both use R.id.commit.
   */
  @NonNull
  public final TextView commit;

  @NonNull
  public final TextView tvMsg;

  @NonNull
  public final TextView tvTitle;

  /**
   * Field name is the id versionchecklib_version_dialog_cancel with underscores turned into camel
   * case; renaming the id in the layout changes this field's name.
   */
  @NonNull
  public final TextView versionchecklibVersionDialogCancel;

  @NonNull
  public final TextView versionchecklibVersionDialogCommit;

  private LayoutUpgradePopupWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView commit, @NonNull TextView tvMsg, @NonNull TextView tvTitle,
      @NonNull TextView versionchecklibVersionDialogCancel,
      @NonNull TextView versionchecklibVersionDialogCommit) {
    this.rootView = rootView;
    this.commit = commit;
    this.tvMsg = tvMsg;
    this.tvTitle = tvTitle;
    this.versionchecklibVersionDialogCancel = versionchecklibVersionDialogCancel;
    this.versionchecklibVersionDialogCommit = versionchecklibVersionDialogCommit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUpgradePopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; callers must add getRoot() themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUpgradePopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root. The following branch does so only when attachToParent
    // is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_upgrade_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUpgradePopupWindowBinding bind(@NonNull View rootView) {
    // Holds the current id; after a break it is the one whose view was absent.
    int id;
    missingId: {
      id = R.id.commit;
      TextView commit = ViewBindings.findChildViewById(rootView, id);
      if (commit == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.versionchecklib_version_dialog_cancel;
      TextView versionchecklibVersionDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (versionchecklibVersionDialogCancel == null) {
        break missingId;
      }

      // Last lookup: reaching the return below means all five ids resolved.
      id = R.id.versionchecklib_version_dialog_commit;
      TextView versionchecklibVersionDialogCommit = ViewBindings.findChildViewById(rootView, id);
      if (versionchecklibVersionDialogCommit == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, otherwise ClassCastException is thrown here.
      return new LayoutUpgradePopupWindowBinding((RelativeLayout) rootView, commit, tvMsg, tvTitle,
          versionchecklibVersionDialogCancel, versionchecklibVersionDialogCommit);
    }
    // Example: if commit is found but tv_msg is not, the message names tv_msg, and the title and
    // both dialog ids are left unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
