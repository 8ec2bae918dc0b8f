/*
 * Binds the layout_queue_up layout to a RelativeLayout root, two RelativeLayout containers and
 * five TextViews. Its fields match those of the popup window binding plus tvTime. The inflate
 * methods inflate the layout, attach it if asked, and pass the root to bind. bind walks the seven
 * ids in order and constructs the binding only when all are present.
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

public final class LayoutQueueUpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlOne;

  @NonNull
  public final RelativeLayout rlTwo;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvOne;

  /**
   * The only field not also present in the popup window binding; its lookup sits between tv_one
   * and tv_title.
   */
  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTwo;

  /**
   * Private; instances exist only after bind has found every child listed here.
   */
  private LayoutQueueUpBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlOne,
      @NonNull RelativeLayout rlTwo, @NonNull TextView tvContent, @NonNull TextView tvOne,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull TextView tvTwo) {
    this.rootView = rootView;
    this.rlOne = rlOne;
    this.rlTwo = rlTwo;
    this.tvContent = tvContent;
    this.tvOne = tvOne;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvTwo = tvTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQueueUpBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the inflated root gets no parent-derived layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQueueUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that attaching stays under the caller's flag. A null
    // parent combined with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_queue_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQueueUpBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break skips the return, so control falls through to the throw with id
    // set to the failing lookup.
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

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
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

      // Throws ClassCastException if the root view is not a RelativeLayout.
      return new LayoutQueueUpBinding((RelativeLayout) rootView, rlOne, rlTwo, tvContent, tvOne,
          tvTime, tvTitle, tvTwo);
    }
    // Example: for a root lacking only tv_time, the first four lookups succeed and the fifth
    // breaks, so the message names tv_time and tv_title and tv_two are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
