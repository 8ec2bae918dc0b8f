/*
 * Wraps the inflated banner layout, whose root is a RelativeLayout, and exposes its dot row and
 * ViewPager as final fields. inflate turns the layout resource into a view tree and passes the
 * root to bind, and bind can also be called on a view inflated elsewhere. Either way, bind is
 * where the children are found and checked, so both paths fail the same way when the layout lacks
 * a required ID.
 */
package com.melnorel.khcloudcomputer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.melnorel.khcloudcomputer.R;

public final class LayoutBannnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout dotLayout;

  @NonNull
  public final RelativeLayout rlBanner;

  @NonNull
  public final ViewPager viewPager;

  private LayoutBannnerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout dotLayout, @NonNull RelativeLayout rlBanner,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.dotLayout = dotLayout;
    this.rlBanner = rlBanner;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBannnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBannnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Inflating with attach set to true would return
    // the parent instead of the new root, and bind would then cast the wrong view, so attaching is
    // done by addView instead; a non-null parent is needed whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_bannner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBannnerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dotLayout;
      LinearLayout dotLayout = ViewBindings.findChildViewById(rootView, id);
      if (dotLayout == null) {
        break missingId;
      }

      // rlBanner is the root view itself, the same object getRoot returns, so it needs no lookup
      // and cannot be missing.
      RelativeLayout rlBanner = (RelativeLayout) rootView;

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new LayoutBannnerBinding((RelativeLayout) rootView, dotLayout, rlBanner, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
