/*
 * Binds the layout_queue layout, whose root is a LinearLayout, to an ImageView and three
 * TextViews. Inflating through either inflate method and wrapping an existing root both end in
 * bind. bind resolves the four ids in turn and reports the first missing one in a
 * NullPointerException.
 */
package com.melnorel.khcloudcomputer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnorel.khcloudcomputer.R;

public final class LayoutQueueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGit;

  @NonNull
  public final TextView quan;

  /**
   * Typed TextView here, unlike the RadioButton fields of the same name in the private pop
   * bindings; any TextView subclass at this id is accepted.
   */
  @NonNull
  public final TextView redio1;

  @NonNull
  public final TextView redio2;

  private LayoutQueueBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGit,
      @NonNull TextView quan, @NonNull TextView redio1, @NonNull TextView redio2) {
    this.rootView = rootView;
    this.ivGit = ivGit;
    this.quan = quan;
    this.redio1 = redio1;
    this.redio2 = redio2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQueueBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root that has no parent, ready for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here; adding happens below when attachToParent is true,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQueueBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress so the failure message can name it.
    int id;
    missingId: {
      id = R.id.iv_git;
      ImageView ivGit = ViewBindings.findChildViewById(rootView, id);
      if (ivGit == null) {
        break missingId;
      }

      id = R.id.quan;
      TextView quan = ViewBindings.findChildViewById(rootView, id);
      if (quan == null) {
        break missingId;
      }

      id = R.id.redio1;
      TextView redio1 = ViewBindings.findChildViewById(rootView, id);
      if (redio1 == null) {
        break missingId;
      }

      id = R.id.redio2;
      TextView redio2 = ViewBindings.findChildViewById(rootView, id);
      if (redio2 == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new LayoutQueueBinding((LinearLayout) rootView, ivGit, quan, redio1, redio2);
    }
    // Example: if iv_git and quan are present but redio1 is not, id equals R.id.redio1 here, so
    // redio1 is named and redio2 is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
