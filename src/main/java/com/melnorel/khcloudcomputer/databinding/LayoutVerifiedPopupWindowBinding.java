/*
 * Binds the layout_verified_popup_window layout to a RelativeLayout root and two TextViews. Both
 * inflate methods funnel into bind, which resolves the two ids in order and either returns a
 * complete binding or throws NullPointerException naming the missing id.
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

public final class LayoutVerifiedPopupWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvAuthenticateLater;

  @NonNull
  public final TextView tvSubmit;

  private LayoutVerifiedPopupWindowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvAuthenticateLater, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.tvAuthenticateLater = tvAuthenticateLater;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVerifiedPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to parent only if attachToParent is true.
   * parent must be non-null in that case, or addView throws NullPointerException.
   */
  @NonNull
  public static LayoutVerifiedPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_verified_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVerifiedPopupWindowBinding bind(@NonNull View rootView) {
    // Remembers which lookup is running so the throw below can name it.
    int id;
    missingId: {
      id = R.id.tv_authenticate_later;
      TextView tvAuthenticateLater = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthenticateLater == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new LayoutVerifiedPopupWindowBinding((RelativeLayout) rootView, tvAuthenticateLater,
          tvSubmit);
    }
    // If tv_authenticate_later is missing, tv_submit is never searched and only the first id is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
