/*
 * Holds the views of the game feedback layout: a LinearLayout root with two EditTexts, an
 * ImageView and three TextViews. inflate turns the layout resource into views and passes the root
 * to bind. bind finds all six children by ID before calling the private constructor, so a returned
 * instance never has a null field and a layout missing any ID throws instead of returning.
 */
package com.melnorel.khcloudcomputer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnorel.khcloudcomputer.R;

public final class LayoutGameFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etFeedbackText;

  @NonNull
  public final EditText etWeixinQq;

  @NonNull
  public final ImageView ivClosure;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvSubmit;

  private LayoutGameFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etFeedbackText, @NonNull EditText etWeixinQq, @NonNull ImageView ivClosure,
      @NonNull TextView tv, @NonNull TextView tvNum, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etFeedbackText = etFeedbackText;
    this.etWeixinQq = etWeixinQq;
    this.ivClosure = ivClosure;
    this.tv = tv;
    this.tvNum = tvNum;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGameFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's own layout params from the XML are dropped, and the view is left
    // detached for the caller to add wherever it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGameFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflater call so that the returned view is the new
    // LinearLayout root and not the parent; attaching happens by addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_game_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGameFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups run in a fixed order and stop at the first gap, breaking out with id set to
    // that view's ID; for example, when both et_weixin_qq and tv_submit are absent, only
    // et_weixin_qq is named.
    missingId: {
      id = R.id.et_feedback_text;
      EditText etFeedbackText = ViewBindings.findChildViewById(rootView, id);
      if (etFeedbackText == null) {
        break missingId;
      }

      id = R.id.et_weixin_qq;
      EditText etWeixinQq = ViewBindings.findChildViewById(rootView, id);
      if (etWeixinQq == null) {
        break missingId;
      }

      id = R.id.iv_closure;
      ImageView ivClosure = ViewBindings.findChildViewById(rootView, id);
      if (ivClosure == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Every child is confirmed by now, but the root cast can still fail with ClassCastException
      // if the layout's root is not a LinearLayout.
      return new LayoutGameFeedbackBinding((LinearLayout) rootView, etFeedbackText, etWeixinQq,
          ivClosure, tv, tvNum, tvSubmit);
    }
    // Turns the failed numeric ID into its resource name so the NullPointerException message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
