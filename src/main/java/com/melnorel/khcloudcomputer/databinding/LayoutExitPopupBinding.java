/*
 * Holds typed references to the exit popup layout: a RelativeLayout root, two RelativeLayout
 * containers and five TextViews. inflate builds the view tree from the layout resource and hands
 * its root to bind. bind looks up each child by ID and builds the instance through the private
 * constructor only when all seven are found, so every public field is non-null once an instance
 * exists.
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

public final class LayoutExitPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlOne;

  @NonNull
  public final RelativeLayout rlTwo;

  @NonNull
  public final TextView tvOne;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTime1;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTwo;

  private LayoutExitPopupBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlOne,
      @NonNull RelativeLayout rlTwo, @NonNull TextView tvOne, @NonNull TextView tvTime,
      @NonNull TextView tvTime1, @NonNull TextView tvTitle, @NonNull TextView tvTwo) {
    this.rootView = rootView;
    this.rlOne = rlOne;
    this.rlTwo = rlTwo;
    this.tvOne = tvOne;
    this.tvTime = tvTime;
    this.tvTime1 = tvTime1;
    this.tvTitle = tvTitle;
    this.tvTwo = tvTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExitPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExitPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, because attaching there would make inflate
    // return the parent rather than the new root. The parent is used only for layout params, and
    // addView attaches the root afterwards, which requires a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.layout_exit_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExitPopupBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding that view's
    // resource ID, so the code after the block can name the missing view. The lookups run in a
    // fixed order and only the first gap is reported: with tv_time and tv_title both absent, the
    // message names tv_time.
    missingId: {
      id = R.id.rl_one;
      RelativeLayout rlOne = ViewBindings.findChildViewById(rootView, id);
      if (rlOne == null) {
        break missingId;
      }

      id = R.id.rl_two;
      RelativeLayout rlTwo = ViewBindings.findChildViewById(rootView, id);
      if (rlTwo == null) {
        break missingId;
      }

      id = R.id.tv_one;
      TextView tvOne = ViewBindings.findChildViewById(rootView, id);
      if (tvOne == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_time1;
      TextView tvTime1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTime1 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_two;
      TextView tvTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvTwo == null) {
        break missingId;
      }

      // The root is cast, not looked up; a layout whose root is not a RelativeLayout ends in
      // ClassCastException here, after all seven children were found.
      return new LayoutExitPopupBinding((RelativeLayout) rootView, rlOne, rlTwo, tvOne, tvTime,
          tvTime1, tvTitle, tvTwo);
    }
    // getResourceName turns the numeric ID into its full resource name for the message; the
    // failure is an unchecked NullPointerException, so callers are not forced to catch it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
