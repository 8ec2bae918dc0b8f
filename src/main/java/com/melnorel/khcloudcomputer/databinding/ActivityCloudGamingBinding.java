/*
 * Binds the activity_cloud_gaming layout, whose RelativeLayout root holds a FrameLayout and a
 * SurfaceView. inflate builds the tree, and bind finds both children by id and keeps them in final
 * fields.
 */
package com.melnorel.khcloudcomputer.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnorel.khcloudcomputer.R;

public final class ActivityCloudGamingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flLayout;

  @NonNull
  public final SurfaceView surfaceView;

  private ActivityCloudGamingBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flLayout, @NonNull SurfaceView surfaceView) {
    this.rootView = rootView;
    this.flLayout = flLayout;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCloudGamingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCloudGamingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if given, is used only for layout params here. Adding the view to it is a separate
    // step, so bind gets the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_cloud_gaming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCloudGamingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Two lookups run, fl_layout then surfaceView. If fl_layout is missing, the second lookup is
    // skipped and id still holds R.id.fl_layout for the message.
    missingId: {
      id = R.id.fl_layout;
      FrameLayout flLayout = ViewBindings.findChildViewById(rootView, id);
      if (flLayout == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ActivityCloudGamingBinding((RelativeLayout) rootView, flLayout, surfaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A layout change that drops or renames either id fails here at bind time, with the resource
    // name in the message, rather than later on first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
