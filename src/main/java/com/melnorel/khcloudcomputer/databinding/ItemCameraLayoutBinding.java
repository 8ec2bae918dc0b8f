/*
 * Wraps the item_camera_layout root as a LinearLayout and exposes no child views. bind therefore
 * only checks for null and casts. The inflate overloads feed into bind in the same way as the
 * other bindings.
 */
package com.melnorel.khcloudcomputer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melnorel.khcloudcomputer.R;

public final class ItemCameraLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemCameraLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCameraLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCameraLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_camera_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCameraLayoutBinding bind(@NonNull View rootView) {
    // No child lookup happens here that would otherwise fail on a null view, so a null argument is
    // rejected explicitly with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a LinearLayout.
    return new ItemCameraLayoutBinding((LinearLayout) rootView);
  }
}
