/*
 * Binds the header layout: a RelativeLayout root carrying an ImageView and two TextViews, with the
 * root also exposed as rlHandLayout. inflate turns the layout resource into a view tree and passes
 * the root to bind. bind looks up the three children by ID and builds the holder only when all are
 * present, so each public field is non-null on any instance it returns.
 */
package com.melnorel.khcloudcomputer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnorel.khcloudcomputer.R;

public final class LayoutHandBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlHandLayout;

  @NonNull
  public final TextView tvRightText;

  @NonNull
  public final TextView tvTitle;

  private LayoutHandBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull RelativeLayout rlHandLayout, @NonNull TextView tvRightText,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rlHandLayout = rlHandLayout;
    this.tvRightText = tvRightText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHandBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params go unresolved and the view is not
    // attached; the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the new root that bind expects rather than the
    // parent; addView does the attaching afterwards and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_hand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHandBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // rlHandLayout is the root itself, not a child, so it is not looked up and id keeps
      // iv_back's value here; it is the same object getRoot returns.
      RelativeLayout rlHandLayout = (RelativeLayout) rootView;

      id = R.id.tv_right_text;
      TextView tvRightText = ViewBindings.findChildViewById(rootView, id);
      if (tvRightText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Both the rlHandLayout field and the root cast assume the layout's root is a
      // RelativeLayout; any other root type fails with ClassCastException at the earlier cast.
      return new LayoutHandBinding((RelativeLayout) rootView, ivBack, rlHandLayout, tvRightText,
          tvTitle);
    }
    // Reached only by a break, so id names the first of iv_back, tv_right_text and tv_title that
    // the layout lacks, in that order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
