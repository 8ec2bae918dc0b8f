/*
 * Binds the floating layout: a FrameLayout root holding a RelativeLayout and a TextView. inflate
 * produces the view tree and passes it to bind, which requires both children before it builds the
 * holder, so the two public fields are never null on a returned instance.
 */
package com.melnorel.khcloudcomputer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnorel.khcloudcomputer.R;

public final class LayoutFloatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout paidui;

  @NonNull
  public final TextView tvQueue;

  private LayoutFloatBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout paidui,
      @NonNull TextView tvQueue) {
    this.rootView = rootView;
    this.paidui = paidui;
    this.tvQueue = tvQueue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_float, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatBinding bind(@NonNull View rootView) {
    int id;
    // paidui is looked up before tv_queue, so when both are absent the exception names paidui; id
    // always holds the ID of the lookup that just failed.
    missingId: {
      id = R.id.paidui;
      RelativeLayout paidui = ViewBindings.findChildViewById(rootView, id);
      if (paidui == null) {
        break missingId;
      }

      id = R.id.tv_queue;
      TextView tvQueue = ViewBindings.findChildViewById(rootView, id);
      if (tvQueue == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a check, so a layout with a different root type
      // fails here with ClassCastException instead of the missing-view message.
      return new LayoutFloatBinding((FrameLayout) rootView, paidui, tvQueue);
    }
    // Reached only through a break, so id is the failed lookup's ID and getResourceName can turn
    // it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
