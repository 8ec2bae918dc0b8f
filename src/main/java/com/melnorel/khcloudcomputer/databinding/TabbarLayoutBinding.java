/*
 * Binds the tabbar_layout layout to a RelativeLayout root holding an ImageView and a Button.
 * Inflation and binding of an existing root both finish in bind. bind checks both ids in order and
 * throws NullPointerException naming the first one it cannot find.
 */
package com.melnorel.khcloudcomputer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnorel.khcloudcomputer.R;

public final class TabbarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * Typed Button here, so the view at R.id.commit must be a Button or a subclass, or the lookup
   * throws ClassCastException.
   */
  @NonNull
  public final Button commit;

  private TabbarLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
      @NonNull Button commit) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.commit = commit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since the root is added by hand below.
    View root = inflater.inflate(R.layout.tabbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabbarLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.commit;
      Button commit = ViewBindings.findChildViewById(rootView, id);
      if (commit == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new TabbarLayoutBinding((RelativeLayout) rootView, btnBack, commit);
    }
    // Example: a root lacking btn_back fails here naming btn_back, before commit is ever looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
